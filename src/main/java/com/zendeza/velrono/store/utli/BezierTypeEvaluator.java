/*
 * Lets a ValueAnimator move a PointF along a quadratic Bezier curve whose control point is fixed
 * at construction; each call returns a new point.
 */
package com.zendeza.velrono.store.utli;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 这是实现 TypeEvaluator 类，用来处理 float 对应在实际的动画中应该显示的值
 * 这里用户自定义处理贝塞尔函数求动画过程点的坐标值
 */
public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    private PointF mControllPoint;

    public BezierTypeEvaluator(PointF controllPoint) {
        mControllPoint = controllPoint;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // 这里是根据贝塞尔曲线的一个函数 B（t)=P0(1-t)^2+2t(1-t)P1+t^2P2
        PointF result = new PointF();

        // 二次贝塞尔曲线公式
        result.x = (1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * mControllPoint.x + t * t * endValue.x;
        // For example, with start (0,0), control (100,0), end (100,100) and t=0.5, the result is
        // (25+50, 25) = (75,25).
        result.y = (1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * mControllPoint.y + t * t * endValue.y;
        return result;
    }
}
