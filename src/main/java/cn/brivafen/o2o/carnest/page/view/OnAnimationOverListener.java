package cn.brivafen.o2o.carnest.page.view;

/**
 * 释放动画结束的监听接口
 */
public interface OnAnimationOverListener {
    /**
     * 释放动画结束
     */
    public void onOver();
}
