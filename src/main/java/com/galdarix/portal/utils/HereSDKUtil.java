/*
 * Builds and checks keys of the form digits + "_" + number, where the number is worked out again
 * from the digits. createSecretKey writes a key in the form that isCorrectSecretKey later splits
 * and recomputes; isEmpty treats null and whitespace-only text alike.
 */
package com.galdarix.portal.utils;

public class HereSDKUtil {

	public static boolean isEmpty(String _string){

		return _string == null || _string.trim().length() == 0;
    	}
	
	// 产生随机函数
	/**
	 * 
	 * @param numlength 长度
	 * @return
	 */
	public static String createRandomNum(int numlength) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < numlength; i++) {
			// Each appended digit is 0 to 9, so the result has exactly numlength characters; a
			// numlength of 0 or less gives "".
			sb.append((int) Math.round(Math.random() * 9));
		}
		return sb.toString();
	}

	/**
	 * 秘钥生成
	 * @return 秘钥  随机数+时间戳_秘钥
	 */
	public static String createSecretKey() {
		String randomNum = createRandomNum(4);
		long currentTime = System.currentTimeMillis();
		String sourceValue = randomNum + currentTime;
		// Example: random "0042" and time 1000 give 42*42 + 3*1000 - 2014 = 2750, so the key is
		// "00421000_2750". Leading zeros stay in the text but not in the product.
		String secretValue = String.valueOf(Integer.valueOf(randomNum)
				* Integer.valueOf(randomNum) + 3 * currentTime - 2014);
		String sourceAndSecret = sourceValue + "_" + secretValue;
		return sourceAndSecret;
	}

	/**
	 * 校验秘钥传递 参数是否是时间戳+ 秘钥
	 * 
	 * @param sourceAndsecretKey
	 * @return
	 */

	public static boolean isCorrectSecretKey(String sourceAndsecretKey) {
		boolean isCorrectSecret = false;
		if (isEmpty(sourceAndsecretKey)) {
			return isCorrectSecret;
		}
		
		try {

			String[] secretArr = sourceAndsecretKey.split("_");
			if (secretArr.length != 2) {
				return isCorrectSecret;
			} else {
				if (isEmpty (secretArr[0]) || isEmpty (secretArr[1])) {
					return isCorrectSecret;
				}
			
			}
			// The first four characters are the random part and the rest is the time; fewer than
			// four, or non-digits, throw, and the catch returns false.
			String randomNum = secretArr[0].substring(0, 4);
			String currentTime = secretArr[0].substring(4);
			String secretKey = secretArr[1];
			String generateSecretKey = String
					.valueOf(Integer.valueOf(randomNum)
							* Integer.valueOf(randomNum) + 3
							* Long.valueOf(currentTime) - 2014);
			if (generateSecretKey.equals(secretKey)) {
				isCorrectSecret = true;
			} 
		} catch (Exception e) {
			e.printStackTrace();

		}
		return isCorrectSecret;
	}

}
