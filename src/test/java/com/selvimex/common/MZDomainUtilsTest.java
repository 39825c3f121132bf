/*
 * Tests the dynamic-form document helpers: writing a value at an array path fills missing entries
 * from a template, and the result reads back through path lookups. Formulas are evaluated against
 * such a document or as plain arithmetic. Each test builds its own document.
 */
package com.selvimex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selvimex.androidutils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dynamic forms' document paths and formulas; formulas run as JavaScript on the JVM engine behind Duktape's calls. */
@RunWith(RobolectricTestRunner.class)
public class MZDomainUtilsTest {

    @Test
    public void setCreatesMissingArrayEntriesFromTheTemplateAndGetReadsThemBack() throws Exception {
        JSONObject template = new JSONObject("{\"items\":[{\"qty\":\"0\",\"uom\":\"EA\"}]}");
        // Writing index 1 of an empty document makes the template supply index 0 as well, so the
        // array ends with two entries.
        JSONObject dom = MZDomainUtils.getInstance().setValueAndRetUpdateJSON("items[1].qty", "5", new JSONObject(), template);

        MZDomainUtils read = MZDomainUtils.getInstance(dom.toString());
        assertEquals("5", read.getValue("items[1].qty"));
        // The path may carry a leading "$." and still resolve.
        assertEquals("EA", read.getValue("$.items[0].uom"));
        assertEquals(2, read.getJSArrayValue("items").length());
        // A key absent from an existing entry reads as null rather than failing.
        assertNull(read.getValue("items[1].missing"));
    }

    @Test(expected = JSONException.class)
    public void aPathThatDoesNotMatchTheDocumentIsRefused() throws Exception {
        // A bare index cannot address an object at the root, so the write throws instead.
        MZDomainUtils.getInstance().setValueAndRetUpdateJSON("[0]", "x", new JSONObject(), null);
    }

    @Test
    public void formulasReadTheDocumentAndBrokenOnesAreFalse() {
        MZDomainUtils dom = MZDomainUtils.getInstance("{\"status\":\"OPEN\",\"items\":[{\"qty\":7}]}");
        assertTrue(dom.evalFormula(RuntimeEnvironment.getApplication(), "status == 'OPEN' && items[0].qty > 5"));
        assertFalse(dom.evalFormula(RuntimeEnvironment.getApplication(), "items[0].qty > 9"));
        // A formula that does not parse yields false rather than an exception.
        assertFalse(dom.evalFormula(RuntimeEnvironment.getApplication(), "items[0].("));
    }

    @Test
    public void aggregatesExpandBeforeTheRestIsEvaluated() {
        // An aggregate's arguments are separated by "#", so sum(1#2) gives 3, printed as a double.
        assertEquals("3.0", Utils.getInstance().getCalculatedFormulaValue(RuntimeEnvironment.getApplication(), "sum(1#2)"));
        // The aggregate becomes 3.0 first, then 3.0*2 gives 6.0.
        assertEquals("6.0", Utils.getInstance().getCalculatedFormulaValue(RuntimeEnvironment.getApplication(), "sum(1#2)*2"));
        // An unknown name makes the evaluation return null.
        assertNull(Utils.getEvaluatedExpressionValue("undefinedName + 1"));
    }

    @Test
    public void aFormulaWithoutAggregateIsEvaluated() {
        assertEquals("7.0", Utils.getInstance().getCalculatedFormulaValue(RuntimeEnvironment.getApplication(), "2*3+1"));
    }

    @Test
    public void anAggregateFollowedByABracketedTermIsEvaluated() {
        assertEquals("6.0", Utils.getInstance().getCalculatedFormulaValue(RuntimeEnvironment.getApplication(), "sum(1#2)*(1+1)"));
    }

    @Test
    public void maxOfNegativeArgumentsIsTheLargestOfThem() {
        // max picks -1.5 over -3, so each argument keeps its sign.
        assertEquals("-1.5", Utils.getInstance().getCalculatedFormulaValue(RuntimeEnvironment.getApplication(), "max(-3#-1.5)"));
    }
}
