/*
 * Computes points on quadratic and cubic Bézier curves for a time fraction t. Each call returns a
 * new PointF and leaves the input points unchanged.
 */
package com.calmeria.purchase.foodpurchasing.anim;

import android.graphics.PointF;

/**
 * 贝塞尔曲线
 */
public class BezierCurve {

    /**
     *
     * @param t             当前时间百分比
     * @param startPoint    起点
     * @param controlPoint  控制点
     * @param endPoint      终点
     */
    public static PointF bezier(float t, PointF startPoint, PointF controlPoint, PointF endPoint){
        // A t outside 0..1 throws instead of extrapolating; both ends, 0 and 1, are accepted.
        if(t>1||t<0){
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        float leftPercent = 1-t;
        PointF pointF = new PointF();

        // Quadratic form (1-t)²·P0 + 2t(1-t)·P1 + t²·P2. For example, t = 0.5 with (0,0),
        // (100,200) and (200,0) gives (100,100).
        pointF.x = leftPercent*leftPercent*startPoint.x + 2*t*leftPercent*controlPoint.x+t*t*endPoint.x;
        pointF.y = leftPercent*leftPercent*startPoint.y + 2*t*leftPercent*controlPoint.y+t*t*endPoint.y;

        return pointF;
    }
    public static PointF bezier(float t,PointF startPoint,PointF controlPoint,PointF auxiliaryPoint,PointF endPoint){
        if(t>1||t<0){
            throw new IllegalArgumentException("t must between 0 and 1");
        }
        float leftPercent = 1-t;
        PointF pointF = new PointF();

        // Cubic form with weights (1-t)³, 3(1-t)²t, 3(1-t)t² and t³, which add up to 1 for every
        // t.
        pointF.x = leftPercent*leftPercent*leftPercent*startPoint.x + 3*leftPercent*leftPercent*t*controlPoint.x
                +3*leftPercent*t*t*auxiliaryPoint.x
                +t*t*t*endPoint.x;
        pointF.y = leftPercent*leftPercent*leftPercent*startPoint.y + 3*leftPercent*leftPercent*t*controlPoint.y
                +3*leftPercent*t*t*auxiliaryPoint.y
                +t*t*t*endPoint.y;

        return pointF;
    }
}
