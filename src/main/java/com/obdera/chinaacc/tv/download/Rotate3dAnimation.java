package com.obdera.chinaacc.tv.download;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the Y axis between two specified 
 * angles. This animation also adds a translation on the Z axis (depth) to 
 * improve the effect.
 *
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;

    /**动画渲染对象*/
    private Camera camera;

    /**结束角度*/
    private final float toDegrees;

	/**中心点X */
    private final float centerX;

    /**中心点Y */
    private final float centerY;
	/**Z轴深度 */
    private final float depth;

    /**是否反转 */
    private final boolean reverse;


	/** 
	 * 创建一个3D的通过Y轴的View动画
     * <b>parameters</b>{ from, to, centerX,centerY,z,true }
	 * @param fromDegrees  the start angle of rotate
	 * @param toDegrees  the end angle of rotate
	 * @param centerX  the center point x
	 * @param centerY  the center point y
	 * @param z  the depth on the Z axis
	 * @param reverse   if it is true,begin from zero
	 */
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX,
			float centerY, float z, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = z;
        this.reverse = reverse;
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
    	super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
