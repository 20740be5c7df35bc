/*
 * format pretty-prints by scanning characters rather than parsing. Brackets and commas add line
 * breaks and two spaces of indentation per level, string literals are copied untouched using
 * hasEvenBackslashesBefore, and everything else passes through. fromJson hands plain parsing to
 * Gson.
 */
package com.app.core;

import com.google.gson.Gson;

/**
 * Formats JSON text and parses JSON text into objects.
 */
public class JsonUtils {
    /**
     *缩进长度  2*length空格
     */
    private static String indent(int length) {
        // Each level adds two spaces, so 3 gives six spaces. Zero or a negative length gives an
        // empty string.
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < length; i++)
            spaces.append("  ");
        return spaces.toString();
    }

    /**
     * 格式化JSON数据
     * @param jsonString  需要格式化的json数据
     */
    public static String format(String jsonString) {
        try {
            // 待格式化的字符
            char[] streamOut = jsonString.toCharArray();

            // 格式化输出
            StringBuilder format = new StringBuilder();
            // 当前缩进长度,缩进长度为2*length个空格
            int length = 0;

            // The input is never validated, so malformed JSON still comes back reformatted, and
            // whitespace already present stays beside the added breaks. Example: {"a":[1,2]}
            // becomes lines {, "a":[ indented 2, 1, and 2 indented 4, ] indented 2, and } at
            // column 0.
            for (int a = 0; a < streamOut.length; a++) {

                // 出现{和[意味着 JSON 结构的下一层开始，此时应该另起一行并使下一行字符对齐。
                if (streamOut[a] == '{' || streamOut[a] == '[') {
                    // Increment before indenting so the contents sit one level deeper than the
                    // opening bracket.
                    format.append(streamOut[a]).append('\n').append(indent(++length));
                }
                // 出现"," 视为一个独立的语法体,在这后换行,同时与下一行的语法体对齐
                else if (streamOut[a] == ',') {
                    format.append(',').append('\n').append(indent(length));
                }
                // }和]意味着 JSON结构的层次结束,应该在此换行,同时使右括号与使此结构开始的语句对齐.
                else if (streamOut[a] == '}' || streamOut[a] == ']') {
                    // Decrement before indenting so the closing bracket lines up with the line
                    // that opened the structure.
                    format.append('\n').append(indent(--length)).append(streamOut[a]);
                }
                // 引号出现视作字符串符号，不需要分行处理
                else if (streamOut[a] == '"') {
                    // Copy the whole string literal as it is, so brackets and commas inside
                    // strings cause no line breaks. An unterminated string is copied through to
                    // the end.
                    format.append(streamOut[a]);
                    // Steps past the opening quote. The loop then stops on the first quote
                    // preceded by an even number of backslashes, so "a\"b" runs past \" and ends
                    // at the final quote.
                    a++;
                    while (a < streamOut.length
                            && (streamOut[a] != '"' || !hasEvenBackslashesBefore(streamOut, a - 1))) {
                        format.append(streamOut[a]);
                        a++;
                    }
                    // When the input ends inside a string, the loop stops at the end and no
                    // closing quote is added.
                    if (a < streamOut.length) {
                        format.append(streamOut[a]);
                    }
                }
                // 其他正常输入
                else {
                    format.append(streamOut[a]);
                }
            }

            return format.toString();
        } catch (Exception e) {
            // Any failure returns the input unchanged. A null input comes back as null.
            e.printStackTrace();
            return jsonString;
        }
    }

    /**
     * Counts consecutive backslashes leftward from index, stopping at the first other character or
     * the start of the array.
     */
    private static boolean hasEvenBackslashesBefore(char[] a, int index) {
        int count = 0;
        // Example: before a quote, \\ gives an even count, so that quote closes the string; a
        // single \ gives an odd count, so it does not.
        for (int i = index; i > -1; i--) {
            if (a[i] == '\\') {
                count++;
            } else {
                return count % 2 == 0;
            }
        }
        return count % 2 == 0;
    }

    public static <T> T fromJson(String json, Class<T> classOfT){
        // A null json or class returns null instead of calling Gson.
        if(json != null && classOfT != null) {
            // A new Gson is made per call. Malformed JSON throws JsonSyntaxException to the
            // caller; it is not caught here.
            return new Gson().fromJson(json, classOfT);
        } else {
            return null;
        }
    }
}
