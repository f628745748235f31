/*
 * Shows a text editor with a live character count and returns the typed text to the caller.
 * onCreate reads an optional title and starting text from the intent extras and fills the title,
 * the editor, the count label and the hint. It then attaches wordCountWatcher and adds a save
 * action to the title bar. Saving puts the text under the "content" extra with RESULT_OK, while
 * the left title image leaves without setting a result here. The watcher is removed again in
 * onDestroy.
 */
package com.talbera.user.center.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbera.base.mvp.BaseActivity;
import com.talbera.util.StringUtils;

import io.dcloud.H5B731EF7.R;

/**
 * desc 输入文字页面
 */
public class WordInputActivity extends BaseActivity implements View.OnClickListener {

  /**
   * These are the intent extra keys read in onCreate, and both of them are optional.
   */
  public static final String EXTRA_TITLE = "word_input_title";
  public static final String EXTRA_DEFAULT_CONTENT = "word_input_default_content";
  /**
   * 输入界面
   */
  @BindView(R.id.word_input_editText)
  EditText mWordInputEditText;
  /**
   * 字数显示
   */
  @BindView(R.id.word_input_num_textView)
  TextView mWordInputNumTextView;
  /**
   * 颜色：红色
   */
  @BindColor(R.color.colorRed)
  int mRedColor;
  /**
   * 颜色：C4Gray
   */
  @BindColor(R.color.colorC4Gray)
  int mC4Color;
  /**
   * 输入数字的字符串
   */
  @BindString(R.string.word_input_num_str)
  String mWordInputNumStr;

  /**
   * 字数监听器
   */
  private TextWatcher wordCountWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
      // Counts the whole text after each edit, so 201 characters turns the label red and 200 keeps
      // it gray.
      int length = s.length();
      if (length > 200) {
        // 超出200，变红色显示
        mWordInputNumTextView.setTextColor(mRedColor);
      } else {
        // 恢复，变为C4颜色
        mWordInputNumTextView.setTextColor(mC4Color);
      }
      mWordInputNumTextView.setText(StringUtils.formatString(mWordInputNumStr, String.valueOf(length)));
    }
  };


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // content view
    setContentView(R.layout.activity_word_input);
    // bind view
    ButterKnife.bind(this);
    // init view
    Intent intent = getIntent();

    // title
    String titleStr = intent.getStringExtra(EXTRA_TITLE);
    if (TextUtils.isEmpty(titleStr)) {
      titleStr = getString(R.string.app_name);
      ((TextView) findViewById(R.id.title_layout_title_textView)).setText(R.string.app_name);
    } else {
      ((TextView) findViewById(R.id.title_layout_title_textView)).setText(titleStr);
    }
    // content
    String defaultContentStr = intent.getStringExtra(EXTRA_DEFAULT_CONTENT);
    if (!TextUtils.isEmpty(defaultContentStr)) {
      int len = defaultContentStr.length();
      mWordInputEditText.setText(defaultContentStr);
      // Long text puts the cursor at 199 instead of the end: 250 characters gives 199, and 50
      // gives 50.
      mWordInputEditText.setSelection(len > 200 ? 199 : len);
      // The count is set by hand because the watcher is attached only after this setText, so it
      // does not fire for the starting text. The label also keeps its layout color here, even
      // above 200.
      mWordInputNumTextView.setText(StringUtils.formatString(mWordInputNumStr, String.valueOf(len)));
    } else {
      mWordInputNumTextView.setText(StringUtils.formatString(mWordInputNumStr, String.valueOf(0)));
    }
    // titleStr holds the fallback above when no title was given.
    mWordInputEditText.setHint(StringUtils.formatString(getString(R.string.word_input_default_words_str, titleStr)));
    mWordInputEditText.addTextChangedListener(wordCountWatcher);
    // inflate
    ViewStub rightTitleViewStub = (ViewStub) findViewById(R.id.title_layout_right_viewStub);
    // The save label is looked up only after the stub has been inflated.
    rightTitleViewStub.inflate();
    TextView saveTextView = (TextView) findViewById(R.id.common_title_textView);
    // getDimensionPixelSize already returns pixels, so the size is applied in PX units to avoid
    // scaling it a second time.
    saveTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size3));
    saveTextView.setText(R.string.save_str);
    // 保存按钮
    saveTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        String content = mWordInputEditText.getText().toString();
        // The caller reads the edited text under the "content" key, and an empty editor gives an
        // empty string.
        intent.putExtra("content", content);
        setResult(RESULT_OK, intent);
        // Leaves the screen only after the result has been set.
        onBackPressed();
      }
    });
  }


  @OnClick({R.id.title_layout_left_imageView})
  @Override
  public void onClick(View v) {
    // Only the left title image is routed here, through the @OnClick binding. The save label has
    // its own listener.
    switch (v.getId()) {
      case R.id.title_layout_left_imageView: {
        onBackPressed();
        break;
      }
      default: {

      }
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches the watcher that onCreate added.
    mWordInputEditText.removeTextChangedListener(wordCountWatcher);
  }
}
