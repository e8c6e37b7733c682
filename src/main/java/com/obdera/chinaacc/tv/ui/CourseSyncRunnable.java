/*
 * Rewrites the local database's course and courseware records for the logged-in user from the
 * lists CourseActivity already holds, then signals that activity's handler. The user's course and
 * courseware links are deleted first and rebuilt entry by entry, so the stored links match the
 * current lists. It reads the activity's subjects, cwares, db, app and handler fields directly.
 */
package com.obdera.chinaacc.tv.ui;

import com.obdera.chinaacc.tv.download.CourseDao;
import com.obdera.chinaacc.tv.entity.Chapter;
import com.obdera.chinaacc.tv.entity.CoursewareItem;

class CourseSyncRunnable implements Runnable {

	final CourseActivity courseActivity;

	CourseSyncRunnable(CourseActivity courseActivity) {
		this.courseActivity = courseActivity;
	}

	@Override
	public void run() {
		int subjectSize = courseActivity.subjects.size();
		CourseDao.deleteCourseUserCourse(courseActivity.db, courseActivity.app.getUserInfo().getUid());
		CourseDao.deleteCourseUserCware(courseActivity.db, courseActivity.app.getUserInfo().getUid());
		// subjects and cwares are parallel lists: cwares.get(i) holds the items of
		// subjects.get(i), so cwares needs at least subjectSize entries.
		for (int i = 0; i < subjectSize; i++) {
			Chapter subject = courseActivity.subjects.get(i);
			// Subject rows are only added when missing, so an existing subject keeps its stored
			// name.
			if (!CourseDao.hasSubject(courseActivity.db, subject.getId())) {
				CourseDao.insertSubject(courseActivity.db, subject.getId(), subject.getName());
			}
			CourseDao.insertCourseUserCourse(courseActivity.db, courseActivity.app.getUserInfo().getUid(), subject.getId(), subject.getCanDownload());
			for (CoursewareItem item : courseActivity.cwares.get(i)) {
				// Only items whose status is "1" are stored or linked to the user; all others are
				// skipped.
				if ("1".equals(item.getStatus())) {
					// Courseware rows are upserted: inserted when the cwareId and id pair is new,
					// otherwise rewritten with the current name and URL.
					if (!CourseDao.hasCware(courseActivity.db, item.getCwareId(), item.getId())) {
						CourseDao.insertCware(courseActivity.db, subject.getId(), item.getId(), item.getName(), item
								.getCwareId(), item.getCwareUrl());
					} else {
						CourseDao.updateCware(courseActivity.db, subject.getId(), item.getId(), item.getName(), item
								.getCwareId(), item.getCwareUrl());
					}
					CourseDao.insertCourseUserCware(courseActivity.db, courseActivity.app.getUserInfo().getUid(), subject.getId(), item.getCwareId(), item
							.getStudyTime());
				}
			}
		}
		// Message 7 is sent once, after every delete and insert above has run.
		courseActivity.handler.sendEmptyMessage(7);
	}

}
