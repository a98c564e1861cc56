/*
 * Opens each profile editor directly with the extras that account settings passes, types a value,
 * confirms and reads the outcome. A refused value leaves the editor open and shows a toast, and
 * refused returns that toast for comparison. An accepted value finishes the editor with RESULT_OK
 * and a result intent carrying the new value under the editor's key. The tests show the limits: 20
 * characters for most editors, 30 for the scope editor and for an address opened for the exclusive
 * query, with 21 and 31 refused.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.ModifyAliasActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyCompanyAddressActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyCompanyNameActivity;
import com.zalbevik.gcsupplier.account.activity.ModifySignatureActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyUserJobActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyUserNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile editors refuse empty, unchanged and too long values with their own messages, as account settings opens them. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {

	/**
	 * The extras come in key and value pairs; an odd count throws at extras[i + 1]. For example,
	 * open(X, "city", "广州") puts one extra, city.
	 */
	static Activity open(Class<? extends Activity> editor, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup takes the editor through creation and resume, so its views exist and the extras
		// have been read.
		return Robolectric.buildActivity(editor, intent).setup().get();
	}

	/** Types the value, confirms, and gives the message shown; the editor must stay open without a result. */
	static String refused(Activity editor, int field, String value) {
		((EditText) editor.findViewById(field)).setText(value);
		ProfileTest.confirm(editor);
		// The value is the assertion's message, so a failure names the value that was wrongly
		// accepted.
		assertFalse(value, editor.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	static String chars(int count) {
		// A new char array is filled with '\0', and each of those becomes '字', so chars(3) is
		// "字字字" with length 3.
		return new String(new char[count]).replace('\0', '字');
	}

	@Test
	public void emptyUnchangedAndTooLongValuesAreRefused() {
		Activity alias = open(ModifyAliasActivity.class, "ailas", "张工");
		// A single space counts as empty for the alias.
		assertEquals("请输入昵称", refused(alias, R.id.et_ailas, " "));
		// "张工" equals the value passed in the extra, so it is refused as unchanged.
		assertEquals("没有改变内容", refused(alias, R.id.et_ailas, "张工"));
		assertEquals("昵称不能大于20个字符", refused(alias, R.id.et_ailas, chars(21)));

		Activity name = open(ModifyUserNameActivity.class, "name", "张伟");
		assertEquals("请输入用户名", refused(name, R.id.et_username, ""));
		// The name editor's own empty and too-long messages are shown; no unchanged case is
		// checked for it.
		assertEquals("用户不能大于20个字符", refused(name, R.id.et_username, chars(21)));

		Activity job = open(ModifyUserJobActivity.class, "job", "销售经理");
		assertEquals("请输入职位", refused(job, R.id.et_userjob, ""));
		assertEquals("职位不能大于20个字符", refused(job, R.id.et_userjob, chars(21)));

		Activity company = open(ModifyCompanyNameActivity.class, "companyname", "华建");
		assertEquals("请输入公司名称", refused(company, R.id.et_companyname, ""));
		assertEquals("公司名称不能大于20个字符", refused(company, R.id.et_companyname, chars(21)));

		Activity scope = open(ModifySignatureActivity.class, "signature", "钢材");
		// The scope editor refuses a value equal to the one passed in.
		assertEquals("经营范围没有改变", refused(scope, R.id.et_signature, "钢材"));
		// 31 characters are refused here, while the next test accepts 30, so this editor's limit
		// is 30.
		assertEquals("经营范围不能大于20个字符", refused(scope, R.id.et_signature, chars(31)));

		// With reqWhere set to "accountSettingInfo" the address limit is 20; the next test opens
		// the same editor for the exclusive query and 30 characters pass.
		Activity address = open(ModifyCompanyAddressActivity.class, "city", "广州", "code", "440100", "reqWhere",
				"accountSettingInfo");
		assertEquals("请输入公司地址", refused(address, R.id.et_company_address, ""));
		assertEquals("公司地址不能大于20个字符", refused(address, R.id.et_company_address, chars(21)));
	}

	@Test
	public void aValueAtTheLimitIsReturnedToSettings() {
		Activity alias = open(ModifyAliasActivity.class, "ailas", "张工");
		((EditText) alias.findViewById(R.id.et_ailas)).setText(chars(20));
		ProfileTest.confirm(alias);
		assertTrue(alias.isFinishing());
		// The editor returns its value and does not save it: the result is OK and the value comes
		// back in the result intent.
		assertEquals(Activity.RESULT_OK, shadowOf(alias).getResultCode());
		// The result key is "ailas", the same spelling as the extra the editor was opened with.
		assertEquals(chars(20), shadowOf(alias).getResultIntent().getStringExtra("ailas"));

		Activity scope = open(ModifySignatureActivity.class, "signature", "钢材");
		((EditText) scope.findViewById(R.id.et_signature)).setText(chars(30));
		ProfileTest.confirm(scope);
		assertEquals(chars(30), shadowOf(scope).getResultIntent().getStringExtra("signature"));

		// a project address (the exclusive query's) may be longer
		Activity project = open(ModifyCompanyAddressActivity.class, "city", "广州", "code", "440100", "reqWhere",
				"exclusive_query_address");
		((EditText) project.findViewById(R.id.et_company_address)).setText(chars(30));
		ProfileTest.confirm(project);
		// The address comes back under "companyaddress", not under the "city" or "code" keys
		// passed in.
		assertEquals(chars(30), shadowOf(project).getResultIntent().getStringExtra("companyaddress"));
	}
}
