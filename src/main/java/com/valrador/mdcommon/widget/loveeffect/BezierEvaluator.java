package com.valrador.mdcommon.widget.loveeffect;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 用于实现贝塞尔曲线动画， 由点a经由点1、点2运动到点b
 */

public class BezierEvaluator implements TypeEvaluator
{
    /**
     * Each heart builds its own evaluator, so each follows its own curve.
     */
    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2)
    {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    /**
     * 三阶贝塞尔曲线方程式:
     *     v = a * (1 - t)^3 + 3 * b * t * (1 - t)^2 + 3 * c * t^2 * (1 - t) + d * t^3, t属于 [0,1]
     *
     *
     * @param t     取值范围为[0,1], 分数
     * @param start 起始点
     * @param end   结束点
     * @return      根据fraction 和控制点遍历计算出的点
     */
    public PointF calculatePoint(float t, PointF start, PointF end)
    {
        float t1 = (1f - t);         // t1 = (1 - t)
        PointF p = new PointF();     // 新建一个（x，y）点

        // At t = 0 this returns start and at t = 1 it returns end. At t = 0.5 the weights are
        // 0.125, 0.375, 0.375 and 0.125.
        p.x = t1 * t1 * t1 * (start.x) + 3 * t1 * t1 * t * (controlPoint1.x) + 3 * t1 * t * t *
                (controlPoint2.x) + t * t * t * (end.x);
        p.y = t1 * t1 * t1 * (start.y) + 3 * t1 * t1 * t * (controlPoint1.y) + 3 * t1 * t * t *
                (controlPoint2.y) + t * t * t * (end.y);
        return p;
    }

    @Override
    public Object evaluate(float t, Object startValue, Object endValue)
    {
        // Both values must be PointF or a ClassCastException is thrown. A new point is created
        // every frame.
        return calculatePoint(t, (PointF) startValue, (PointF) endValue);
    }
}
