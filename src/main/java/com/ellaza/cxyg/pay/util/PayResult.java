/*
 * Splits the raw answer on ";" and keeps the brace-wrapped value of each known key. A part that
 * lacks the "key={...}" shape leaves its field null, and a null answer leaves all three fields
 * null.
 */
package com.ellaza.cxyg.pay.util;

/** Parses the pay SDK's answer "resultStatus={9000};memo={...};result={...}"; 9000 = paid. */
public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Checked before "result" because "resultStatus" also starts with "result"; in the
			// other order, the status would land in result.
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		if (!part.startsWith(prefix) || !part.endsWith("}")) {
			return null;
		}
		return part.substring(prefix.length(), part.length() - 1);
	}

	public String getResultStatus() { return resultStatus; }
	public String getMemo() { return memo; }
	public String getResult() { return result; }
}
