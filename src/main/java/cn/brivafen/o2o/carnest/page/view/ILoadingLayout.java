package cn.brivafen.o2o.carnest.page.view;

/**
 * 对下拉刷新的布局的view的抽象接口
 */
public interface ILoadingLayout {
    /**
     * onPullToRefresh的时候调用
     */
    public void pullToRefresh();

    /**
     * 当这个view被刷新的时候调用
     */
    public void refreshing();

    /**
     * 当这个view被释放的时候调用
     */
    public void releaseToRefresh();

    /**
     * 正常状态
     */
    public void normal();
}
