/*
 * Splits the raw string on ';' and keeps the text from after the key's opening brace up to the
 * last '}' of that part; memo and unknown parts are ignored.
 */
package cn.brivafen.o2o.carnest.entity;

/**
 * 支付宝支付结果，解析 resultStatus={..};memo={..};result={..} 形式的字符串
 */
public class PayResult {

	private String resultStatus;

	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				// For the part "resultStatus={9000}" this yields "9000".
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			} else if (part.startsWith("result={")) {
				result = part.substring("result={".length(), part.lastIndexOf("}"));
			}
		}
	}

	/**
	 * 9000成功，8000处理中，其它失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
