package cn.brivafen.o2o.carnest.entity;

/** 
 * @ClassName: JavaScriptInterface
 * @Description: webJs接口
 */
public interface JavaScriptInterface {

	/**
	 * 设置title（webView通过JS传入给原生界面）
	 */
	void setTitle(String JSONstring);
	
	/** 结束 WebViewActivity */
	void pageFinish();
	
	/** 订单支付 */
	void orderPay(String orderHeader);
	
	/** 返回对我的页面 */
	void backMinePage();
	
}
