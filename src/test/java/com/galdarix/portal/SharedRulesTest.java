/*
 * Checks three shared helpers under Robolectric with a plain Application: the input checks for
 * mobile numbers, e-mail addresses, passwords and special characters; the province, city and
 * district lookups of the cached region database; and the SHA-1 signature built from three string
 * parts. The tests are independent of each other, and the lookup test first removes the database
 * file.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galdarix.portal.entity.ProvinceCity;
import com.galdarix.portal.utils.CacheDataBase;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.Sha1Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** Rules the booking, address, registration and login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedRulesTest {

	@Test
	public void validationRules() {
		// A mobile number must have exactly 11 digits, and its second digit matters: 138… passes
		// and 128… fails, while 10 or 12 digits fail.
		assertTrue(CommonValidation.isMobileNO("13812345678"));
		assertFalse(CommonValidation.isMobileNO("12812345678"));
		assertFalse(CommonValidation.isMobileNO("1381234567"));
		assertFalse(CommonValidation.isMobileNO("138123456789"));
		assertTrue(CommonValidation.isEmail("li.ming@mail.example.cn"));
		assertFalse(CommonValidation.isEmail("liming@"));
		assertFalse(CommonValidation.isEmail("13812345678"));
		// A password needs both letters and digits and at least six characters, so letters only,
		// digits only, or five mixed characters all fail.
		assertTrue(CommonValidation.isPssword("abc123"));
		assertFalse(CommonValidation.isPssword("abcdef"));
		assertFalse(CommonValidation.isPssword("123456"));
		assertFalse(CommonValidation.isPssword("ab12c"));
		// isSpecialWord is true only when a character falls outside Chinese letters, Latin
		// letters, digits and underscore; a space or @ counts as special.
		assertFalse(CommonValidation.isSpecialWord("李明_ming1"));
		assertTrue(CommonValidation.isSpecialWord("li ming"));
		assertTrue(CommonValidation.isSpecialWord("ming@1"));
	}

	@Test
	public void provinceCityDistrictLookups() {
		// Removing the file means the lookups below read only the shipped data and not rows left
		// by an earlier run.
		new File(CacheDataBase.DB_PATH + CacheDataBase.DB_NAME).delete(); // copied again from assets
		CacheDataBase db = new CacheDataBase(RuntimeEnvironment.getApplication());
		assertArrayEquals(new String[] { "山东省", "北京市", "广东省" }, db.getProvinces());
		assertArrayEquals(new String[] { "广州市", "深圳市" }, db.getCitysByProvinces("广东省"));
		assertArrayEquals(new String[] { "罗湖区", "福田区", "南山区" }, db.getRegionsByCity("广东省", "深圳市"));
		// An unknown province gives null, not an empty array, so callers must check for null.
		assertNull(db.getCitysByProvinces("山西省"));
		ProvinceCity pc = db.getProvinceCity("山东省", "青岛市", "崂山区");
		// The district row carries both its own code and the city-level area code, and the two
		// share the 3702 prefix.
		assertEquals("370212", pc.getRegion_code());
		assertEquals("370200", pc.getArea_code());
	}

	@Test
	public void signatureIsSha1OfSortedParts() {
		// The expected digest is fixed for these three inputs, so any change in how the parts are
		// ordered, joined or hashed changes it.
		assertEquals("fc8111f0c8f2bf7da860f45a1f79a397a5227bcc",
				Sha1Util.getSignature("YOUR_SERVICE_TOKEN", "1400000000", "1381575716"));
	}
}
