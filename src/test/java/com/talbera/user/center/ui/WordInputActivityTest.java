/*
 * Drives the health editor's drug-use field through WordInputActivity under Robolectric. The test
 * captures the Intent the editor starts, launches the text screen from that Intent, edits the text
 * while checking the "n/200" counter, and hands the result back to the editor with returnTo. A
 * second round checks that the screen comes back prefilled with the current value, and that an
 * empty result makes the editor show its "none" string.
 */
package com.talbera.user.center.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.main.airaid.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.H5B731EF7.R;

import static com.main.airaid.TestSupport.click;
import static com.talbera.user.center.ui.MedicalCardInfoTest.returnTo;
import static com.main.airaid.TestSupport.start;
import static com.talbera.user.center.ui.MedicalCardInfoTest.text;
import static io.dcloud.H5B731EF7.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The text screen the health editor opens for allergies, family history and drugs.
 */
@RunWith(RobolectricTestRunner.class)
public class WordInputActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        TestSupport.logIn(TestSupport.SEED_PHONE);
    }

    @After
    public void tearDown() {
        TestSupport.finishAll();
    }

    @Test
    public void showsTitleAndTextCountsCharactersAndHandsTheTextBack() {
        MedicalCardInfoHealthyInfoActivity health = start(MedicalCardInfoHealthyInfoActivity.class, null);
        click(health.findViewById(medical_card_info_healthy_info_drug_use_value_textView));
        // getNextStartedActivity gives the Intent the click started. Starting WordInputActivity
        // from that same Intent passes it whatever the editor put in it, which is what sets the
        // title checked next.
        Intent opened = shadowOf(health).getNextStartedActivity();
        WordInputActivity words = start(WordInputActivity.class, opened);
        assertEquals(health.getString(R.string.drug_use_str), text(words, title_layout_title_textView));
        assertEquals("", text(words, word_input_editText));
        // The counter reads text length over 200, so an empty text shows 0/200.
        assertEquals("0/200", text(words, word_input_num_textView));
        ((EditText) words.findViewById(word_input_editText)).append("阿司匹林");
        // The count is in chars, and each of these four Chinese characters is one char, so the
        // counter shows 4/200.
        assertEquals("4/200", text(words, word_input_num_textView));
        // past 200 the count still follows the text
        ((EditText) words.findViewById(word_input_editText)).append(new String(new char[197]).replace('\0', '药'));
        assertEquals("201/200", text(words, word_input_num_textView));
        ((EditText) words.findViewById(word_input_editText)).setText("阿司匹林");
        // A click on the title bar's common_title_textView hands the text back: the screen sets
        // RESULT_OK and finishes, as the next two asserts show.
        click(words.findViewById(common_title_textView));
        assertEquals(Activity.RESULT_OK, shadowOf(words).getResultCode());
        assertTrue(words.isFinishing());
        // returnTo delivers the finished screen's result to the editor for the Intent it opened.
        // Without it, the editor would never see the new text.
        returnTo(health, opened, words);
        assertEquals("阿司匹林", text(health, medical_card_info_healthy_info_drug_use_value_textView));

        // opened again, it shows the text it is given; handed back empty, the editor shows "none"
        click(health.findViewById(medical_card_info_healthy_info_drug_use_value_textView));
        opened = shadowOf(health).getNextStartedActivity();
        words = start(WordInputActivity.class, opened);
        // The reopened screen shows the editor's current value and counts it at once, before any
        // edit.
        assertEquals("阿司匹林", text(words, word_input_editText));
        assertEquals("4/200", text(words, word_input_num_textView));
        ((EditText) words.findViewById(word_input_editText)).setText("");
        assertEquals("0/200", text(words, word_input_num_textView));
        click(words.findViewById(common_title_textView));
        returnTo(health, opened, words);
        // An empty result is not shown as empty text; the editor shows the no_list_str string
        // instead.
        assertEquals(health.getString(R.string.no_list_str),
                text(health, medical_card_info_healthy_info_drug_use_value_textView));
    }
}
