/*
 * Strips every character matching a regex from an EditText after each edit: afterTextChanged
 * removes all matches, trims the result and writes it back into the same Editable. The
 * one-argument constructor uses the default pattern, a character range plus the space; the other
 * takes any pattern, such as DIGITS_REGEX, to strip digits.
 */
package com.talbera.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 按正则表达式过滤输入内容，默认过滤中文和空格
 */
public class RegexTextWatcher implements TextWatcher {

    private EditText editText = null;
    private String defaultRegex = "[\u4e00-\u9fa5 ]";
    private String regex;
    
    public static final String DIGITS_REGEX = "[0-9]";
    
    public RegexTextWatcher(EditText editText) {
        this.editText = editText;
        regex = defaultRegex;
    }
    
    public RegexTextWatcher(final EditText editText, String regex) {
    	this.editText = editText;
    	this.regex = regex;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();

        String inputStr = filter(regex, text);
        // The watcher detaches itself while replacing the text, so the replace does not trigger it
        // again.
        editText.removeTextChangedListener(this);
        editable.replace(0, editable.length(), inputStr.trim());
        editText.addTextChangedListener(this);
    }
    
    private String filter(final String regex, final String str) {
    	return str.replaceAll(regex, "");
    }
}
