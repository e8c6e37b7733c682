/*
 * Checks the RSA signature inside a payment result string and returns an int code. The payload is
 * split on semicolons into JSON, and the result value is split on ampersands. The text before the
 * sign_type field is then checked with RsaUtil.verify against an embedded public key.
 */
package com.obdera.chinaacc.tv.util;

import org.json.JSONObject;

public class PayResultParser {
	String payload;

	public PayResultParser(String payload) {
		this.payload = payload;
	}

	public int verifySignature() {
		// 签名类型不是RSA或RSA签名校验失败返回1，其余情况返回2，解析出错返回0
		int result = 1;
		try {
			JSONObject json = AlertDialogUtil.parseToJson(payload, ";");
			String result_str = json.getString("result");
			// 去掉{ }
			result_str = result_str.substring(1, result_str.length() - 1);
			// 签名之前的数据。注意：此情况只适应于resultJson中只有一个sign_type及sign的情况
			String originString = result_str.substring(0, result_str.indexOf("&sign_type="));
			JSONObject resultJson = AlertDialogUtil.parseToJson(result_str, "&");
			String signType = resultJson.getString("sign_type").replace("\"", "");
			String sign = resultJson.getString("sign").replace("\"", "");
			if (!signType.equalsIgnoreCase("RSA") || !RsaUtil.verify(originString, sign,
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEA6Cd7LFQPfbjUZ1F3IhWstPHv1Nxk0j1G32P b/SsYzU113IMtgldhv4pokXmc4N9rT3m+ARu3kpYDY8S5LgepPHqLHNMj4RbRBLUjbDIAbuagtjm MVEE4hjR+/HjbKrX5CJLcXFS4WfqiMBNZTLvDJ5pfU1JSzIqpUPaz15HuwIDAQAB")) {
				return result;
			}
			// Reached only when the type is RSA and RsaUtil.verify returns true.
			result = 2;
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure lands here; for example, a result with no "&sign_type=" makes
			// indexOf return -1, substring throws, and the code is 0.
			result = 0;
		}
		return result;
	}
}
