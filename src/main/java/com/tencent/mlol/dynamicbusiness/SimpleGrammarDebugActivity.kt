/*
 * Runs expression test cases from a bundled asset file against a dynamic layout bind context and
 * counts how many evaluate to their expected values. loadTestCases must run before the loop in
 * onCreate, because it fills testCases. Each case is then registered as a named function, invoked
 * and compared with its parsed expectation. The results go to a toast, the log and two text views.
 */
package com.tencent.mlol.dynamicbusiness

import android.widget.TextView
import com.tencent.common.log.Logger2
import com.tencent.container.page.activity.LolActivity
import com.tencent.mlol.dynamiclayout.bind.BindContextFactory
import com.tencent.wgx.utils.toast.ToastUtil
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader

class SimpleGrammarDebugActivity : LolActivity() {
    /**
     * Filled once by loadTestCases, with one entry per well-formed line of the asset file.
     */
    private val testCases  = arrayListOf<TestCodeItem>()

    private var loadErrors = ""

    override fun getLayoutId(): Int {
        return R.layout.dynamic_activity_simple_test
    }

    override fun onCreate() {
        super.onCreate()

        loadTestCases()

        val bindContext = BindContextFactory.create(this)
        bindContext.setPageContext(this)
        // Fixed variables that test expressions can refer to: i, i0, a (the array 1,2,3) and j (an
        // object with k1=1 and k2=2).
        bindContext.set("i", 1)
        bindContext.set("i0", 12)
        val array = JSONArray()
        array.put(1)
        array.put(2)
        array.put(3)
        bindContext.set("a", array)
        val json = JSONObject()
        json.put("k1", 1)
        json.put("k2", 2)
        bindContext.set("j", json)
        bindContext.bindData
        var successCount = 0
        var failCount = 0
        var successRecord = ""
        var failRecord = ""

        testCases.forEachIndexed { index, testCodeItem ->
            val functionName = "testCode${index + 1}"
            bindContext.addFunctionAttrInfoMap(functionName, null, testCodeItem.code)
            val result = bindContext.invoke(functionName, null);
            val expectedValue = testCodeItem.getExpectedValue()
            // This compares with equals, so the types must match as well: an Int expectation of 3
            // does not equal a Float result of 3.0.
            if (result == expectedValue) {
                successCount += 1
                successRecord += "${testCodeItem.code} = $result\n"
                Logger2.log("SimpleGrammarDebugActivity", "test success : ${testCodeItem.code} result:$result,expect:$expectedValue")
            } else {
                Logger2.log("SimpleGrammarDebugActivity", "test fail :  ${testCodeItem.code} result:$result,expect:$expectedValue")
                failCount += 1
                failRecord += "${testCodeItem.code} = $result,expect:$expectedValue\n"
            }
        }
        ToastUtil.show("success:$successCount, fail:$failCount")
        this@SimpleGrammarDebugActivity.findViewById<TextView>(R.id.tv_success).text = "成功数：$successCount \n$successRecord"
        this@SimpleGrammarDebugActivity.findViewById<TextView>(R.id.tv_fail).text = "失败数：$failCount\n$failRecord"
    }

    private fun loadTestCases() {
        val fileName = "dynamic_files/IndependentExpression.txt"
        val card = mutableListOf<String>()
        val stream = resources.assets.open(fileName)
        val reader = BufferedReader(InputStreamReader(stream))
        var line: String? = reader.readLine()
        while (line != null) {
            card.add(line)
            // The line is split on single spaces, so it must hold exactly three space-free fields.
            // For example, "i+1 Int 2" gives code i+1, type Int and result 2. Any other line is
            // not added as a test case.
            val parts = line.split(" ")
            if (parts.size == 3) {
                testCases.add(TestCodeItem(parts[0], parts[1], parts[2]))
            } else {
                loadErrors += "line;"
            }
            line = reader.readLine()
        }
        reader.close()
    }

    /**
     * 测试条目
     */
    data class TestCodeItem(
        val code: String,
        val type: String,
        val result: String,
    ) {
        /**
         * Converts the result text according to the type; an unknown type is compared as the raw
         * string, and a malformed number throws NumberFormatException. toBoolean gives true only
         * for "true", in any case.
         */
        fun getExpectedValue(): Any {
            return when (type) {
                "Int" -> {
                    result.toInt()
                }

                "Bool" -> {
                    result.toBoolean()
                }

                "Float" -> {
                    result.toFloat()
                }

                else -> {
                    result
                }
            }
        }

    }

}
