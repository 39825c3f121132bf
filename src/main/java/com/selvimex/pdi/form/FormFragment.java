/*
 * Shared static state and formula evaluation for PDI form widgets. Widgets fill the static maps
 * and read them back by alias or index, so every FormFragment in the process sees the same
 * entries. Formulas go through getEvaluatedExpressionValue, a small recursive-descent parser whose
 * levels run from || down to literals. A true result passed to hideOrShowFields hides that field's
 * layout.
 */
package com.selvimex.pdi.form;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.form.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The PDI form screen. Its widgets share the views registered here by field alias (or field
 * index), the current values by alias for formulas, and the helpers that evaluate the hide/show
 * formulas of the fields.
 */
public class FormFragment extends Fragment {

    /**
     * Static, so shared by every FormFragment and widget in the process.
     */
    public static HashMap<String, TextView> validationLabels = new HashMap<>();
    public static HashMap<String, ImageView> imgViewAttach = new HashMap<>();
    public static HashMap<Integer, TextView> docTextViews = new HashMap<>();
    public static HashMap<String, LinearLayout> resultLayout = new HashMap<>();
    public static HashMap<Integer, LinearLayout> imagesLayout = new HashMap<>();
    public static HashMap<String, LinearLayout> attachmentLayout = new HashMap<>();
    /** Current value of each field by alias, read by formulas as {alias}. */
    public static HashMap<String, String> aliasKeyValueMap = new HashMap<>();
    public static List<String> hideAttachmentField = new ArrayList<>();
    public static int imgIndex;
    public static String _tableType;
    /** False while the inspection is read-only (e.g. completed); widgets then hide their inputs. */
    public static boolean fieldsEnabled = true;

    public static boolean isFieldsEnabled(Activity activity) {
        return fieldsEnabled;
    }

    /**
     * Counts the occurrences of c in text; e.g. "{a} && {b}" with '{' gives 2. A null text throws.
     */
    public static int getCountOf(String text, char c) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    public static String getAliasKeyValueFromMap(String alias) {
        return aliasKeyValueMap.get(alias);
    }

    /**
     * Evaluates a formula whose {alias} parts are already replaced by quoted values: literals
     * ('text', numbers, true/false), ! && || == != < > <= >= + - * / and parentheses. Returns the
     * value as text ("true"/"false" for conditions), or null when the formula can't be read.
     */
    public static String getEvaluatedExpressionValue(String expression) {
        try {
            ExpressionParser parser = new ExpressionParser(expression);
            Object value = parser.parseOr();
            parser.skipSpaces();
            // Leftover text means the formula wasn't read whole; e.g. "1 2" parses 1 and stops
            // before 2, so null is returned.
            if (parser.pos != expression.length()) {
                return null;
            }
            // Division by a zero number gives infinity, which is reported as null.
            if (value instanceof Double && ((Double) value).isInfinite()) {
                return null;
            }
            // Whole numbers drop the .0: 6/2 gives 3.0 and returns "3", while 7/2 returns "3.5".
            if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return String.valueOf(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Hides the field's registered layout when result is "true", shows it otherwise. */
    public static void hideOrShowFields(List<Field> fields, int index, String result) {
        if (fields == null || index < 0 || index >= fields.size()) {
            return;
        }
        String alias = fields.get(index).getAlias();
        // The result layout wins; the attachment layout is the fallback for attachment fields.
        LinearLayout layout = resultLayout.get(alias) != null ? resultLayout.get(alias) : attachmentLayout.get(alias);
        if (layout != null) {
            // Only "true" (any case) hides the layout; "false", null or any other text shows it.
            layout.setVisibility("true".equalsIgnoreCase(result) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each parse method handles one precedence level and calls the next tighter one, so || binds
     * loosest and unary ! and - bind tightest. pos is shared by all of them and only moves
     * forward.
     */
    private static class ExpressionParser {
        final String s;
        int pos;

        ExpressionParser(String s) {
            this.s = s;
        }

        void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        /**
         * Consumes the token only if it comes next after any spaces; otherwise pos stays where it
         * was.
         */
        boolean eat(String token) {
            skipSpaces();
            if (s.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        Object parseOr() {
            Object left = parseAnd();
            while (eat("||")) {
                Object right = parseAnd();
                // Both sides are always parsed, so there is no short-circuit; the result is a
                // Boolean.
                left = truthy(left) || truthy(right);
            }
            return left;
        }

        Object parseAnd() {
            Object left = parseComparison();
            while (eat("&&")) {
                Object right = parseComparison();
                left = truthy(left) && truthy(right);
            }
            return left;
        }

        Object parseComparison() {
            Object left = parseAdditive();
            // Longer operators come first, so "===" isn't read as "==" and "<=" isn't read as "<".
            // At most one comparison is taken, so in "1 < 2 < 3" the part "< 3" stays unread and
            // the whole formula gives null.
            String[] ops = {"===", "!==", "==", "!=", "<=", ">=", "<", ">"};
            for (String op : ops) {
                if (eat(op)) {
                    Object right = parseAdditive();
                    int cmp = compare(left, right);
                    switch (op) {
                        // === and == both use the loose compare, e.g. '5' == 5 is true.
                        case "===":
                        case "==":
                            return cmp == 0;
                        case "!==":
                        case "!=":
                            return cmp != 0;
                        case "<=":
                            return cmp <= 0;
                        case ">=":
                            return cmp >= 0;
                        case "<":
                            return cmp < 0;
                        default:
                            return cmp > 0;
                    }
                }
            }
            return left;
        }

        Object parseAdditive() {
            Object left = parseMultiplicative();
            while (true) {
                if (eat("+")) {
                    Object right = parseMultiplicative();
                    Double a = number(left);
                    Double b = number(right);
                    // Adds when both sides read as numbers, e.g. '5' + 3 gives 8. Otherwise it
                    // concatenates, e.g. 'a' + 1 gives "a1.0" because the number stays a double.
                    left = a != null && b != null ? (Object) (a + b) : String.valueOf(left) + right;
                } else if (eat("-")) {
                    // Subtraction needs numbers on both sides; an operand that isn't a number
                    // unboxes null and throws, so the whole result becomes null.
                    left = number(left) - number(parseMultiplicative());
                } else {
                    return left;
                }
            }
        }

        Object parseMultiplicative() {
            Object left = parseUnary();
            while (true) {
                if (eat("*")) {
                    left = number(left) * number(parseUnary());
                } else if (eat("/")) {
                    left = number(left) / number(parseUnary());
                } else {
                    return left;
                }
            }
        }

        Object parseUnary() {
            if (eat("!") ) {
                return !truthy(parseUnary());
            }
            if (eat("-")) {
                return -number(parseUnary());
            }
            return parsePrimary();
        }

        Object parsePrimary() {
            skipSpaces();
            if (eat("(")) {
                Object value = parseOr();
                if (!eat(")")) {
                    throw new IllegalArgumentException("missing )");
                }
                return value;
            }
            // Reading here at the end of the text, as in an empty formula or "1 +", throws, and
            // the result is null.
            char c = s.charAt(pos);
            if (c == '\'' || c == '"') {
                // There is no escape handling; the first matching quote closes the string.
                int end = s.indexOf(c, pos + 1);
                if (end < 0) {
                    throw new IllegalArgumentException("unclosed string");
                }
                String value = s.substring(pos + 1, end);
                pos = end + 1;
                return value;
            }
            int start = pos;
            // A bare word is made of letters, digits, dots and underscores, e.g. 12.5 or field_1.
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '.' || s.charAt(pos) == '_')) {
                pos++;
            }
            String word = s.substring(start, pos);
            if (word.isEmpty()) {
                throw new IllegalArgumentException("unexpected " + c);
            }
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            // null and undefined read as empty text, which counts as false.
            if (word.equals("null") || word.equals("undefined")) {
                return "";
            }
            Double number = number(word);
            // Numeric words become Double; any other word stays as its own text.
            return number != null ? (Object) number : word;
        }

        static Double number(Object value) {
            if (value instanceof Double) {
                return (Double) value;
            }
            if (value instanceof Boolean) {
                return ((Boolean) value) ? 1d : 0d;
            }
            try {
                // Text is trimmed first, so ' 4 ' reads as 4; text that isn't a number gives null.
                return Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }

        static boolean truthy(Object value) {
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            if (value instanceof Double) {
                return (Double) value != 0;
            }
            String text = String.valueOf(value);
            // Text is truthy unless it is empty or "false" in any case, so the quoted '0' is true
            // while the bare 0, being a number, is false.
            return !text.isEmpty() && !text.equalsIgnoreCase("false");
        }

        static int compare(Object a, Object b) {
            // With a Boolean on either side only truthiness equality counts: the result is 0 when
            // both sides match and 1 otherwise, e.g. true == 'yes' gives 0.
            if (a instanceof Boolean || b instanceof Boolean) {
                return truthy(a) == truthy(b) ? 0 : 1;
            }
            Double x = number(a);
            Double y = number(b);
            // Two numeric sides compare as numbers, so '10' > '9' is true; otherwise text order
            // applies, so 'b' > 'a'.
            if (x != null && y != null) {
                return Double.compare(x, y);
            }
            return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }
}
