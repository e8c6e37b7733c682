/*
 * Static helpers that read and write the app's local SQLite tables for play history, courseware,
 * per-courseware video lists, subjects and user-course links, each using a SQLiteDatabase the
 * caller already opened. Writers come paired with existence checks (hasHistory with insertHistory,
 * hasCware with insertCware or updateCware, hasInnerListVideo with insertInnerListVideo), and the
 * inserts themselves are plain insert statements. The list queries join through History, so an
 * item is returned only when a matching history row exists. No method here opens, closes or wraps
 * the database in a transaction.
 */
package com.obdera.chinaacc.tv.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.obdera.chinaacc.tv.entity.Chapter;
import com.obdera.chinaacc.tv.entity.CoursewareItem;
import com.obdera.chinaacc.tv.entity.VideoItem;
import com.obdera.lib.crypto.CryptoUtil;
import com.obdera.lib.log.Logger;
import com.obdera.lib.util.DateUtil;

public class CourseDao {

	/**
	 * Writes to historyinfo, a separate table from the History table used by the other history
	 * methods. cwareId is stored as SubjectID and playTime as Time, and any SQL error propagates
	 * to the caller.
	 */
	public static void insertHistoryInfo(SQLiteDatabase db, String videoId,
			String cwareId, int playTime, String createTime,
			String uid, String type) throws Exception {
		db.execSQL(
				"insert into historyinfo (VideoID,SubjectID,UID,CreateTime,Time,Type) values (?,?,?,?,?,?)",
				new Object[] { videoId, cwareId, uid, createTime,
						playTime, type });
	}

	/**
	 * Stamps HistoryTime with the current formatted date and stores lastPlayTime as
	 * LastPlayPosition for the row keyed by video, courseware and user. When no such row exists
	 * nothing changes, so the row has to be created by insertHistory first.
	 */
	public static void updateHistoryTime(SQLiteDatabase db,
			String videoId, String cwareId, int lastPlayTime, String uid)
			throws Exception {
		db.execSQL(
				"update History set HistoryTime = ?,LastPlayPosition = ? where _id = ? and CwareID = ? and Uid = ?",
				new Object[] { DateUtil.format(new Date()), lastPlayTime,
						videoId, cwareId, uid });
	}

	/**
	 * True when at least one History row matches all three keys. A query error is printed and
	 * reported as false, and the cursor is closed on every path.
	 */
	public static boolean hasHistory(SQLiteDatabase db, String videoId,
			String cwareId, String uid) {
		Cursor cursor = null;
		boolean has = false;
		try {
			cursor = db
					.rawQuery(
							"select _id from History where _id = ? and CwareID = ? and Uid = ?",
							new String[] { videoId, cwareId, uid });
			if (cursor.getCount() > 0) {
				has = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return has;
	}

	/**
	 * Creates the History row with the current date and a resume position of "0". The arguments
	 * run video, user, courseware here, unlike hasHistory.
	 */
	public static void insertHistory(SQLiteDatabase db, String videoId,
			String uid, String cwareId) {
		db.execSQL(
				"insert into History(_id,Uid,CwareID,HistoryTime,LastPlayPosition) values(?,?,?,?,?)",
				new String[] { videoId, uid, cwareId, DateUtil.format(new Date()), "0" });
	}

	/**
	 * Gives the same answer as hasInnerListVideoEntry, but query errors are swallowed and reported
	 * as false.
	 */
	public static boolean hasInnerListVideo(SQLiteDatabase db,
			String videoId, String innerCwareId) {
		Cursor cursor = null;
		boolean has = false;
		try {
			String dbSql = "select _id from Cware_InnerListVideo where _id = ? and InnerCwareID = ?";
			cursor = db.rawQuery(dbSql, new String[] { videoId, innerCwareId });
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					has = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return has;
	}

	public static void insertInnerListVideo(SQLiteDatabase db,
			String videoId, String innerCwareId, String videoName, String audioUrl, String videoUrl,
			int isDownLoad, String updateTime) {
		// Type is fixed at 1 in the SQL, and the argument array puts videoUrl before audioUrl to
		// follow the column order videourl, audiourl.
		db.execSQL(
				"insert into Cware_InnerListVideo(_id,InnerCwareID,VideoName,videourl,audiourl,IsDownload,UpdateTime,Type) values(?,?,?,?,?,?,?,1)",
				new Object[] { videoId,innerCwareId, videoName, videoUrl,audioUrl, isDownLoad, updateTime });
	}

	/**
	 * Unlike hasInnerListVideo, query errors propagate to the caller here.
	 */
	public static boolean hasInnerListVideoEntry(SQLiteDatabase db,
			String videoId, String innerCwareId) {
		Cursor cursor = db
				.rawQuery(
						"select _id from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?",
						new String[] { videoId, innerCwareId });
		boolean has = cursor.getCount() > 0;
		cursor.close();
		return has;

	}

	/**
	 * Parameters run courseware then video, the reverse of the has and is methods.
	 */
	public static void updateInnerListVideoLength(SQLiteDatabase db,
			String innerCwareId, String videoId, int length) {
		String sql = "update CWARE_INNERLISTVIDEO set length = ? where InnerCwareID = ? and _id = ?";
		Logger.log(sql);
		db.execSQL(sql, new Object[] { length, innerCwareId, videoId });
	}

	/**
	 * True only when a matching row exists and its length reads as 0; a missing row gives false.
	 */
	public static boolean isLengthZero(SQLiteDatabase db, String videoId,
			String innerCwareId) {
		Cursor cursor = db
				.rawQuery(
						"select length from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?",
						new String[] { videoId, innerCwareId });
		boolean lengthZero = false;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				int len = cursor.getInt(0);
				if (len == 0) {
					lengthZero = true;
				}
			}
		}
		cursor.close();
		return lengthZero;
	}

	/**
	 * 删除uid的course_user_course行
	 * 
	 * @param db
	 *            数据库对象
	 * @param uid
	 *            用户id
	 */
	public static void deleteCourseUserCourse(SQLiteDatabase db, String uid) {
		String sql = "delete from course_user_course where uid = ?";
		db.execSQL(sql, new Object[] { uid });
	}

	/**
	 * 删除userid的course_user_cware行
	 * 
	 * @param db
	 *            数据库对象
	 * @param uid
	 *            用户id
	 */
	public static void deleteCourseUserCware(SQLiteDatabase db, String uid) {
		String sql = "delete from course_user_cware where uid = ?";
		db.execSQL(sql, new Object[] { uid });
	}

	/**
	 * Returns null rather than an empty list when the user has no history for this courseware, so
	 * callers must check for null. Rows are ordered by video id.
	 */
	public static ArrayList<VideoItem> queryHistoryVideos(SQLiteDatabase db,
			String cwareId, String uid, String key) {
		String sql = "select distinct(a._id) as _id, a.LastPlayPosition as LastPlayPosition,b.VideoName as VideoName,b.videourl as videourl,b.audiourl as audiourl, b.IsDownload as IsDownload ,b.length as length from History as a , Cware_InnerListVideo as b where a._id = b._id and a.CwareID = b.InnerCwareID and a.CwareID =? and a.Uid = ? order by b._id";
		Cursor cursor = db.rawQuery(
				sql,
				new String[] { cwareId, uid });

		ArrayList<VideoItem> playingList = null;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				playingList = new ArrayList<VideoItem>();
				do {
					VideoItem video = new VideoItem();
					video.setId(cursor.getString(0));
					video.setResumePosition(cursor.getInt(1));
					video.setName(cursor.getString(2));
					// Both URLs are stored encrypted and are decrypted with key. If the first
					// decryption throws, neither URL is set. If only the second throws, just the
					// video URL is set. Either way the item is still added.
					try {
						video.setVideoUrl(CryptoUtil.decrypt(key,
								cursor.getString(3)));
						video.setMobileVideoUrl(CryptoUtil.decrypt(key,
								cursor.getString(4)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Indexes 5 and 6 follow the select list: IsDownload becomes the download
					// state and length becomes the duration.
					video.setDownloadState(cursor.getInt(5));
					video.setDuration(cursor.getInt(6));
					playingList.add(video);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return playingList;
	}

	/**
	 * True when any SUBJECT row has this cid; query errors propagate.
	 */
	public static boolean hasSubject(SQLiteDatabase db, String cid) {
		Cursor cursor = null;
		String sql = "select _id from SUBJECT where cid = ?";
		cursor = db.rawQuery(sql, new String[] { cid });
		boolean has = false;
		if (cursor.getCount() > 0) {
			has = true;
		} else {
			has = false;
		}
		cursor.close();
		return has;
	}

	public static void insertSubject(SQLiteDatabase db, String cid, String name) {
		String sql = "insert into SUBJECT(cid,name) values (?,?)";
		Logger.log(sql);
		db.execSQL(sql, new Object[] { cid, name });
	}

	public static void insertCourseUserCourse(SQLiteDatabase db,
			String userid, String courseid, String downloadOpen) {
		String sql = "insert into course_user_course (uid,courseid,downloadOpen) values (?,?,?)";
		Logger.log(sql);
		db.execSQL(sql, new Object[] { userid, courseid, downloadOpen });
	}

	/**
	 * On a fresh cursor moveToNext lands on the first row, so this is true when at least one CWARE
	 * row matches both ids.
	 */
	public static boolean hasCware(SQLiteDatabase db, String cwid, String id) {
		Cursor cursor = db.rawQuery(
				"select _id from CWARE where cwid = ? and _id=?",
				new String[] { cwid, id });
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}

	public static void insertCware(SQLiteDatabase db, String cid, String id,
			String cwareName, String cwid, String cwareUrl) {
		String sql = "insert into CWARE (cid,_id,CwareName,CwID,CwareUrl,UpdateTime) values (?,?,?,?,?,?)";
		Logger.log(sql);
		db.execSQL(sql, new Object[] { cid, id, cwareName, cwid, cwareUrl,
				DateUtil.format(new Date()) });
	}

	/**
	 * Matches on cwid and _id and can move the courseware to a different cid. Like insertCware, it
	 * stamps UpdateTime with the current date.
	 */
	public static void updateCware(SQLiteDatabase db, String cid, String id,
			String cwareName, String cwid, String cwareUrl) {
		String sql = "update CWARE set CwareName= ?,CwareUrl = ?,UpdateTime = ?,cid = ? where cwid = ? and _id=?";
		Logger.log(sql);
		db.execSQL(sql, new Object[] { cwareName, cwareUrl,
				DateUtil.format(new Date()), cid, cwid, id });
	}

	public static void insertCourseUserCware(SQLiteDatabase db, String uid,
			String cid, String cwid, String studyTime) {
		String sql = "insert into course_user_cware (uid,courseid,cwId,studyTime) values (?,?,?,?)";
		Logger.log(sql);
		db.execSQL(sql, new Object[] { uid, cid, cwid, studyTime });
	}

	/**
	 * The inner join with history keeps a courseware only if some History row references its _id;
	 * that join is not filtered by uid. Every item is marked status "1". The result is an empty
	 * list, never null, when nothing matches or the query throws.
	 */
	public static List<CoursewareItem> queryCwaresByCourse(SQLiteDatabase db,
			String cid, String uid) {
		Cursor cursor = null;
		String sql = "select distinct(b.CwID),b._id,b.cid as courseid,b.CwareUrl as CwareUrl,b.CwareName as name,a.studytime from course_user_cware as a inner join cware as b  on a.cwid=b.cwid inner join history as c on b._id = c.cwareid where a.courseid = ? and a.uid=?";
		List<CoursewareItem> cwList = new ArrayList<CoursewareItem>();
		try {
			cursor = db.rawQuery(sql, new String[] { cid, uid });
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					CoursewareItem cw = null;
					do {
						cw = new CoursewareItem();
						cw.setCwareId(cursor.getString(0));
						cw.setId(cursor.getString(1));
						cw.setCourseId(cursor.getString(2));
						cw.setCwareUrl(cursor.getString(3));
						cw.setName(cursor.getString(4));
						cw.setStudyTime(cursor.getString(5));
						cw.setStatus("1");
						cwList.add(cw);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cwList;
	}

	// 获取最后播放位置
	public static int queryLastPlayPosition(SQLiteDatabase db, String id,
			String innercwareId, String uid) throws Exception {
		// Returns 0 when no History row matches, the same value insertHistory stores for a new
		// row.
		String sql = "select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { id, innercwareId, uid });
		int position = 0;
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				position = cursor.getInt(cursor
						.getColumnIndex("LastPlayPosition"));
			}
		}
		cursor.close();
		return position;
	}

	public static void insertInnerListVideoRecord(SQLiteDatabase db,
			String innerCwareId, String videoId, String videoName, int length, String audioUrl,String videoUrl,
			int innercwType, int isDownLoad) {
		String updateTime = DateUtil.format(new Date());
		// length, innercwType and isDownLoad are ints concatenated into the SQL text, while the
		// strings are bound. The bound array must follow the remaining placeholders in order: id,
		// name, courseware, audio URL, video URL, update time.
		String sql = "insert into CWARE_INNERLISTVIDEO (_id,VideoName,InnerCwareID,length,audiourl,videourl,UpdateTime,Type,IsDownload) values (?,?,?,"
				+ length
				+ ",?,?,?," + innercwType + "," + isDownLoad + ")";
		Logger.log(sql);
		db.execSQL(sql, new Object[] { videoId, videoName, innerCwareId, audioUrl,
				videoUrl, updateTime });
	}

	public static List<Chapter> querySubjectsByUser(SQLiteDatabase db,
			String uid) {
		// Lists only subjects linked to the user through course_user_course that also have a cware
		// with some History row. downloadOpen becomes the chapter's download flag. The result is
		// an empty list when nothing matches, and query errors propagate.
		String sql = "select distinct(a.cid),a.name,b.downloadOpen from SUBJECT as a inner join course_user_course as b on a.cid = b.courseid inner join cware as c on a.cid=c.cid inner join history as d on c._id = d.cwareid where b.uid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { uid });
		List<Chapter> subList = new ArrayList<Chapter>();
		Chapter chapter = null;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					chapter = new Chapter();
					chapter.setId(cursor.getString(0));
					chapter.setName(cursor.getString(1));
					chapter.setCanDownload(cursor.getString(2));
					subList.add(chapter);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		return subList;
	}

}
