/*
 * Shows a paged list of the user's cards for one status and lets the user open a card's details,
 * its connected persons, share it, or activate it. onFirstShow builds a Card request from the
 * fragment arguments and the stored token, then hands it to CardListPresenter. The presenter
 * answers through the CardListView callbacks, which fill cardList and drive the inner
 * CardListAdapter. Activating a virtual card runs through a dialog owned by the adapter: text
 * watchers gate its buttons, requestVerifyCode starts a 60-second CountdownHandler and asks for an
 * SMS code, and submitActivation sends a CardActive request. EventBus links this screen to others:
 * a PerfectMedicalInfoData event resumes activation of the selected card, and a successful
 * activation posts a CardData event.
 */
package com.talbera.user.center.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talbera.base.mvp.MVPBaseFragment;
import com.talbera.base.mvp.Presenter;
import com.talbera.data.contract.CardListView;
import com.talbera.presenter.CardListPresenter;
import com.talbera.util.CollectionUtils;
import com.talbera.util.LogoutDialog;
import com.talbera.util.ScreenUtils;
import com.talbera.util.ShareDialog;
import com.talbera.util.StringUtils;
import com.talbera.util.UserPreferences;
import com.talbera.util.ViewUtils;
import com.talbera.home.ui.UserCenterFragment;
import com.talbera.request.bean.Card;
import com.talbera.request.bean.CardActive;
import com.talbera.request.bean.GetCode;
import com.talbera.response.CommonListResponse;
import com.talbera.response.CommonResponse;
import com.talbera.response.GetCodeResponse;
import com.talbera.response.bean.CardData;
import com.talbera.response.bean.PerfectMedicalInfoData;
import com.talbera.service.center.ui.BuyMemberCardActivity;
import com.talbera.service.center.ui.CommonWebActivity;
import com.talbera.ui.util.RefreshListView;

import io.dcloud.H5B731EF7.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卡列表页面
 */
public class CardListFragment extends MVPBaseFragment implements View.OnClickListener, CardListView, RefreshListView.RefreshListListener {
    /**
     * Empty-state panel; the load callbacks show it only when a response brings nothing or fails
     * while cardList is still empty.
     */
    @BindView(R.id.card_list_no_data_layout)
    View mNoDataLayout;
    /**
     * Its text is chosen in onFirstShow from the cardType argument.
     */
    @BindView(R.id.card_list_no_data_title_textView)
    TextView mNoDataTitleTextView;

    /**
     * This fragment is the list's RefreshListListener, so the list view's retry callback lands in
     * onRetryRequest.
     */
    @BindView(R.id.card_list_listView)
    RefreshListView mCardListView;

    /**
     * Stays null until the first non-empty page arrives in showCardList, which creates it;
     * onPerfectMedicalInfo checks for that null.
     */
    private CardListAdapter cardAdapter;

    /**
     * Pages are appended in the order they arrive and are never cleared here; removeCard deletes
     * single entries after an activation.
     */
    private List<CardData> cardList = new ArrayList<>();

    /**
     * One request object is reused for every page: showCardList advances its page field, and
     * getView reads its status to pick the row layout.
     */
    private Card cardRequest;
    /**
     * Next page to ask for, always one past the page number the server reported.
     */
    private int pageNum;
    private int totalPages;
    /**
     * When true, every activate tap must first be confirmed in a LogoutDialog before activation
     * starts.
     */
    private boolean canShowActiveOverlayDialog;
    /**
     * Taken from the latest list response and filled into the share title.
     */
    private String userName;

    /**
     * Lets the host toggle activation confirmation; onFirstShow also assigns this field from the
     * arguments when it runs.
     */
    public void setCanShowActiveOverlayDialog(boolean canShowActiveOverlayDialog) {
        this.canShowActiveOverlayDialog = canShowActiveOverlayDialog;
    }

    @Override
    protected Presenter createPresenter() {
        return createCardListPresenter();
    }

    /**
     * Separate factory so a subclass can supply its own CardListPresenter.
     */
    protected CardListPresenter createCardListPresenter() {
        return new CardListPresenter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_card_list, container, false);
        ButterKnife.bind(this, rootView);
        mCardListView.setRefreshListListener(this);

        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);

        View buyButton = rootView.findViewById(R.id.card_list_buy_now_textView);
        buyButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onFirstShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread when the medical-info step is done. It resumes activation of
     * the virtual card chosen in the adapter, and it is skipped while no page has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerfectMedicalInfo(PerfectMedicalInfoData data) {
        if (cardAdapter != null) {
            cardAdapter.activateSelectedCard();
        }
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();

        Bundle args = getArguments();
        canShowActiveOverlayDialog = args.getBoolean("canShowActiveOverlayDialog", false);

        int cardType = args.getInt("cardType");

        cardRequest = new Card();
        UserPreferences preferences = new UserPreferences();
        cardRequest.setToken(preferences.getToken(getAppContext()));
        cardRequest.setPage(1);
        cardRequest.setStatus(cardType);

        requestCardList();

        mNoDataTitleTextView.setText(cardType == 1 ? R.string.no_active_card_warning_str : R.string.no_card_buy_warning_str);
        // Hidden until a response decides whether the list is empty.
        ViewUtils.setVisibility(mNoDataLayout, View.GONE);
    }

    /**
     * If the check on the application context returns false, it shows the no-network toast and
     * returns before showing loading. Otherwise it shows loading and asks the presenter. The
     * presenter answers through showCardList or showCardListError, and both hide the loading
     * indicator again.
     */
    private void requestCardList() {
        Context context = getAppContext();
        if (!com.alipay.b.b.a.a.x.e(context)) {
            Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading();
        ((CardListPresenter) presenter).requestCardList(cardRequest);
    }

    /**
     * Scans cardList in order, skips null entries and removes the first entry whose ID equals
     * cardId (TextUtils.equals treats two nulls as equal). The break matters: size is cached and
     * later indices shift after a removal, so continuing the loop would read past the shortened
     * list.
     */
    public void removeCard(String cardId) {
        for (int i = 0, size = cardList.size(); i < size; i++) {
            CardData cardData = cardList.get(i);
            if (cardData == null) {
                continue;
            }

            if (TextUtils.equals(cardData.getID(), cardId)) {
                cardList.remove(i);
                cardAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * Re-sends cardRequest, whose page field has already been advanced, so a retry fetches the
     * next page instead of starting over.
     */
    @Override
    public void onRetryRequest() {
        requestCardList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_list_buy_now_textView:
                Intent intent = new Intent(getActivity(), BuyMemberCardActivity.class);
                intent.putExtra("cardType", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCardList(CommonListResponse<CardData> response) {
        hideLoading();
        // Ends the list view's loading state whether or not the page had items.
        mCardListView.onLoadComplete();

        userName = response.getUserName();

        List<CardData> tempCardData = response.getList();
        if (!CollectionUtils.isEmpty(tempCardData)) {
            cardList.addAll(tempCardData);

            ViewUtils.setVisibility(mNoDataLayout, View.GONE);

            pageNum = response.getCurrentPageNum() + 1;
            totalPages = response.getTotalPageNum();
            mCardListView.setTotalResutl(totalPages);
            cardRequest.setPage(pageNum);

            if (cardAdapter == null) {
                cardAdapter = new CardListAdapter();
                mCardListView.setAdapter(cardAdapter);
            } else {
                cardAdapter.notifyDataSetChanged();
            }
        } else {
            ViewUtils.setVisibility(mNoDataLayout, cardList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Falls back to the generic failure text when the message is empty. Cards that are already
     * loaded stay visible.
     */
    @Override
    public void showCardListError(String errorMessage) {
        hideLoading();
        Toast.makeText(getAppContext(), TextUtils.isEmpty(errorMessage) ? getAppResources().getString(R.string.get_data_failed_str) : errorMessage, Toast.LENGTH_SHORT).show();
        ViewUtils.setVisibility(mNoDataLayout, cardList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCardResult(CommonResponse response) {
        hideLoading();
        cardAdapter.showActivatedDialog();
        cardAdapter.removeActivatedCard();

        EventBus.getDefault().post(new CardData());
    }

    @Override
    public void showCardResultError(String errorMessage) {
        hideLoading();
        Toast.makeText(getAppContext(), TextUtils.isEmpty(errorMessage) ? getString(R.string.active_card_failed_str) : errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        hideLoading();
        cardAdapter.smsCode = response.getSmscode();
        if (TextUtils.isEmpty(cardAdapter.smsCode)) {
            Toast.makeText(getAppContext(), R.string.get_code_failed_str, Toast.LENGTH_SHORT).show();
            cardAdapter.resetGetCodeButton();
            // Drops the pending tick; otherwise it would overwrite the restored label with
            // countdown text.
            cardAdapter.countdownHandler.removeCallbacksAndMessages(null);
            cardAdapter.getCodeButton.setTag(true);
            cardAdapter.countdownHandler.remainingSeconds = 60;
        } else {
            Toast.makeText(getAppContext(), R.string.get_code_success_str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showGetCodeError(String errorMessage) {
        hideLoading();
        Toast.makeText(getAppContext(), TextUtils.isEmpty(errorMessage) ? getString(R.string.get_code_failed_str) : errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders cardList rows and owns the state of the activation dialog: its views, the selected
     * card, the phone number, the received code, the agreement flag and the countdown handler.
     * Each showActivateDialog call overwrites these fields, so they always refer to the most
     * recently opened dialog.
     */
    private class CardListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Format template for the row's validity text; recaptureText is the template for the
         * countdown label.
         */
        private String validateText;
        private int smallMargin;
        private String recaptureText;

        private Dialog activeDialog;
        private EditText phoneEditText;
        private EditText codeEditText;
        private TextView getCodeButton;
        private TextView confirmButton;

        /**
         * Set only when a virtual card (cardtype 0) is tapped for activation; activateSelectedCard
         * and removeActivatedCard read it.
         */
        private CardData selectedCard;
        private String phoneNumber;
        /**
         * Code returned by the server. requestVerifyCode clears it to null, and while it is empty
         * submitActivation skips the local code comparison.
         */
        private String smsCode;
        /**
         * Mirrors the agreement checkbox; submitActivation refuses to send while it is false.
         */
        private boolean agreementChecked;
        /**
         * Created on the first code request and reused for later dialogs; it holds this adapter
         * only weakly.
         */
        private CountdownHandler countdownHandler;

        /**
         * Resolves the strings and the margin once, so getView does not look them up per row. It
         * needs the fragment attached, because it calls getActivity.
         */
        public CardListAdapter() {
            this.inflater = getActivity().getLayoutInflater();
            validateText = getString(R.string.validate_str);
            smallMargin = getResources().getDimensionPixelOffset(R.dimen.standard_s_small_margin);
            recaptureText = getString(R.string.recapture_code_str);
        }

        /**
         * Shared by the four action buttons of every row. The view id picks the action, and the
         * button's tag, set in getView, supplies the row's CardData.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Activity context = getActivity();

                switch (view.getId()) {
                    case R.id.card_list_item_card_detail_textView: {
                        if (!com.alipay.b.b.a.a.x.e(context)) {
                            Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The tag was set to this row's card in getView, so the cast always
                        // matches.
                        CardData cardData = (CardData) view.getTag();
                        String url = "http://app.service.example/product/benifit?id=%s";
                        // Fills the card's pid into the detail page address.
                        url = StringUtils.formatString(url, cardData.getPid(), cardData.getCardtype());

                        Intent detailIntent = new Intent(context, CommonWebActivity.class);
                        detailIntent.putExtra("common_web_page_title", getString(R.string.member_rights_str));
                        detailIntent.putExtra("common_web_page_url", url);
                        context.startActivity(detailIntent);

                        break;
                    }
                    case R.id.card_list_item_card_conn_person_textView: {
                        // Opens the connected-person screen with the card's ID and num.
                        CardData cardData = (CardData) view.getTag();
                        Intent intent = new Intent(context, ConnectedPersonNewActivity.class);
                        intent.putExtra("cardId", cardData.getID());
                        intent.putExtra("num", cardData.getNum());
                        context.startActivity(intent);
                        break;
                    }
                    case R.id.card_list_item_send_mind_textView: {
                        if (!com.alipay.b.b.a.a.x.e(context)) {
                            Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        CardData data = (CardData) view.getTag();
                        // Entity cards (cardtype 1) share a fixed page; other cards share a page
                        // address carrying their ID. The title is filled with userName from the
                        // last list response.
                        String shareUrl;
                        if (data.getCardtype() == 1) {
                            shareUrl = "http://app.service.example/uc/activecard";
                        } else {
                            shareUrl = "http://app.service.example/uc/shareactive?cardId=%s";
                            shareUrl = StringUtils.formatString(shareUrl, data.getID());
                        }

                        ShareDialog.ShareData shareData = new ShareDialog.ShareData();
                        shareData.url = shareUrl;
                        shareData.title = StringUtils.formatString(getString(R.string.card_share_title_str), userName);
                        shareData.thumbUrl = "http://app.service.example/assets/images/icon.png";
                        shareData.description = getString(R.string.card_share_desc_str);

                        ShareDialog shareDialog = new ShareDialog();
                        shareDialog.showShareDialog(context, shareData);
                        break;
                    }
                    case R.id.card_list_item_active_textView: {
                        // Virtual cards (cardtype 0) are activated in place through the SMS dialog
                        // and recorded as selectedCard. Other types open ActiveCardActivity for a
                        // result with request code 100, so the result goes to the hosting
                        // activity.
                        final CardData cardData = (CardData) view.getTag();
                        if (cardData.getCardtype() == 0) {
                            selectedCard = cardData;

                            // With confirmation on, nothing happens until the LogoutDialog is
                            // confirmed; cancel leaves everything untouched.
                            if (canShowActiveOverlayDialog) {
                                LogoutDialog dialog = new LogoutDialog();
                                dialog.show(context, new LogoutDialog.DialogButtonListener() {
                                    @Override
                                    public void onConfirm() {
                                        showActivateDialog(cardData);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                showActivateDialog(cardData);
                            }
                        } else {
                            if (canShowActiveOverlayDialog) {
                                LogoutDialog dialog = new LogoutDialog();
                                dialog.show(context, new LogoutDialog.DialogButtonListener() {
                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(context, ActiveCardActivity.class);
                                        intent.putExtra("cardId", cardData.getID());
                                        intent.putExtra("cardType", cardData.getCardtype());
                                        context.startActivityForResult(intent, 100);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                Intent intent = new Intent(context, ActiveCardActivity.class);
                                intent.putExtra("cardId", cardData.getID());
                                intent.putExtra("cardType", cardData.getCardtype());
                                context.startActivityForResult(intent, 100);
                            }
                        }

                        break;
                    }
                    default:
                        break;
                }
            }
        };

        /**
         * Builds a new dialog on every call, centred, with a width equal to the screen width minus
         * twice the bigger margin. Example: a 1080 px screen and a 48 px margin give 984 px. Both
         * action buttons start disabled, and the text watchers enable them as input becomes valid.
         */
        private void showActivateDialog(final CardData cardData) {
            final Context context = getAppContext();

            activeDialog = new Dialog(context, R.style.ExitAppDialog);
            Window window = activeDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int screenWidth = ScreenUtils.getScreenSize(context, true);
            int padding = getAppResources().getDimensionPixelOffset(R.dimen.standard_bigger_margin);
            params.width = screenWidth - 2 * padding;

            window.setAttributes(params);
            activeDialog.setContentView(R.layout.dialog_active_virtual_card);

            phoneEditText = (EditText) activeDialog.findViewById(R.id.dialog_active_virtual_card_phone_editText);
            codeEditText = (EditText) activeDialog.findViewById(R.id.dialog_active_virtual_card_code_editText);
            getCodeButton = (TextView) activeDialog.findViewById(R.id.dialog_active_virtual_card_get_code_textView);
            confirmButton = (TextView) activeDialog.findViewById(R.id.dialog_active_virtual_card_confirm_textView);

            confirmButton.setEnabled(false);

            // The tag means a code may be requested now (no countdown running). CountdownHandler
            // sets it to false while counting and back to true at zero, and the watchers read it
            // through toString.
            getCodeButton.setTag(true);
            getCodeButton.setEnabled(false);
            phoneEditText.addTextChangedListener(phoneTextWatcher);
            codeEditText.addTextChangedListener(codeTextWatcher);

            View closeButton = activeDialog.findViewById(R.id.dialog_active_virtual_card_close_imageView);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activeDialog.cancel();
                }
            });

            getCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestVerifyCode();
                }
            });

            confirmButton.setOnClickListener(new View.OnClickListener() {
                // UserCenterFragment.hasIdNumber is a static flag. Without an ID number it opens
                // the medical-info screen with canAutoActiveCard set, and the later
                // PerfectMedicalInfoData event calls activateSelectedCard to finish the
                // activation.
                @Override
                public void onClick(View view) {
                    if (UserCenterFragment.hasIdNumber) {
                        submitActivation(cardData);
                    } else {
                        Activity activity = getActivity();
                        Toast.makeText(activity, R.string.please_perfect_medical_info_str, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(activity, MedicalCardInfoIdInfoActivity.class);
                        intent.putExtra("canAutoActiveCard", true);
                        activity.startActivity(intent);

                    }
                }
            });

            CheckBox agreementCheckBox = (CheckBox) activeDialog.findViewById(R.id.dialog_active_virtual_card_agreement_checkBox);
            agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only records the state; it is checked when confirm is pressed.
                    agreementChecked = isChecked;
                }
            });

            View agreementClauseView = activeDialog.findViewById(R.id.dialog_active_virtual_card_agreement_textView);
            agreementClauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    intent.putExtra("common_web_page_title", getString(R.string.agreement_clause_title_str));
                    intent.putExtra("common_web_page_url", "http://app.service.example/about/agreement");
                    context.startActivity(intent);
                }
            });

            // Only the close button or the back key can dismiss the dialog.
            activeDialog.setCanceledOnTouchOutside(false);
            activeDialog.show();
        }

        TextWatcher phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Exactly 11 characters enables get-code only when no countdown is running, and
            // enables confirm only when the code already has CODE_LENGTH characters. Any other
            // length disables both. Example: 10 digits leaves both disabled.
            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                if (length > 0) {
                    if (length == 11) { // 手机长度达标
                        // The tag holds a Boolean, so its string form is "true" or "false" and
                        // parses back to the same value.
                        ViewUtils.setEnabled(getCodeButton, Boolean.valueOf(getCodeButton.getTag().toString()));
                        ViewUtils.setEnabled(confirmButton, codeEditText.length() == LoginActivity.CODE_LENGTH);
                    } else {
                        ViewUtils.setEnabled(getCodeButton, false);
                        ViewUtils.setEnabled(confirmButton, false);
                    }
                } else {
                    ViewUtils.setEnabled(getCodeButton, false);
                    ViewUtils.setEnabled(confirmButton, false);
                }
            }
        };

        TextWatcher codeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                if (length > 0) {
                    if (length == LoginActivity.CODE_LENGTH) {
                        ViewUtils.setEnabled(confirmButton, getCodeButton.isEnabled() || !Boolean.valueOf(getCodeButton.getTag().toString()));
                    } else {
                        ViewUtils.setEnabled(confirmButton, false);
                    }
                } else {
                    ViewUtils.setEnabled(confirmButton, false);
                }
            }
        };

        /**
         * Checks in order: the context check, then the typed code against smsCode (only when
         * smsCode is non-empty), then the agreement. It then sends the token, card type, phone,
         * typed code, card ID and the card num as text. phoneNumber is kept for the success
         * dialog, and the answer arrives in showCardResult or showCardResultError.
         */
        private void submitActivation(CardData cardData) {
            Context context = getAppContext();
            if (!com.alipay.b.b.a.a.x.e(context)) {
                Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                return;
            }

            String inputCode = codeEditText.getText().toString();
            if (!TextUtils.isEmpty(smsCode) && !TextUtils.equals(inputCode, smsCode)) {
                Toast.makeText(context, R.string.input_code_wrong_str, Toast.LENGTH_SHORT).show();
            } else if (!agreementChecked) {
                Toast.makeText(context, R.string.please_choice_agreement_clause_str, Toast.LENGTH_SHORT).show();
            } else {
                showLoading();

                CardActive cardActive = new CardActive();
                phoneNumber = phoneEditText.getText().toString();
                UserPreferences preferences = new UserPreferences();
                cardActive.setToken(preferences.getToken(context));
                cardActive.setCardType(cardData.getCardtype());
                cardActive.setPhone(phoneNumber);
                cardActive.setSmscode(inputCode);
                cardActive.setCardID(cardData.getID());
                cardActive.setCardNO(String.valueOf(cardData.getNum()));

                ((CardListPresenter) presenter).requestActiveCard(cardActive);
            }
        }

        /**
         * Disables the button and sends message 0 at once, so the first tick shows 60 before the
         * request goes out. smsCode is cleared so a code from an earlier request is not compared
         * against the new input.
         */
        private void requestVerifyCode() {
            Context context = getAppContext();
            if (!com.alipay.b.b.a.a.x.e(context)) {
                Toast.makeText(context, R.string.no_network_warning_str, Toast.LENGTH_SHORT).show();
                return;
            }

            if (countdownHandler == null) {
                countdownHandler = new CountdownHandler(this);
            }

            ViewUtils.setEnabled(getCodeButton, false);
            countdownHandler.sendEmptyMessage(0);

            showLoading();

            GetCode getCode = new GetCode();
            getCode.setPhone(phoneEditText.getText().toString());
            smsCode = null;

            ((CardListPresenter) presenter).requestGetCode(getCode);
        }

        /**
         * Uses the dialog's fields, so it only works after showActivateDialog has run for
         * selectedCard.
         */
        public void activateSelectedCard() {
            submitActivation(selectedCard);
        }

        /**
         * Swaps the same dialog's content for the success layout. Both new buttons simply cancel
         * it, and the description shows the phone number sent with the activation.
         */
        public void showActivatedDialog() {
            activeDialog.setContentView(R.layout.dialog_activated_virtual_card);

            View closeButton = activeDialog.findViewById(R.id.dialog_activated_virtual_card_close_imageView);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activeDialog.cancel();
                }
            });

            View confirmButton = activeDialog.findViewById(R.id.dialog_activated_virtual_card_confirm_textView);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activeDialog.cancel();
                }
            });

            TextView desTextView = (TextView) activeDialog.findViewById(R.id.dialog_activated_virtual_card_des_textView);
            String des = StringUtils.formatString(getString(R.string.virtual_card_activated_des_str), phoneNumber);
            desTextView.setText(des);
        }

        /**
         * Null when no virtual card was selected in this adapter, in which case nothing is
         * removed.
         */
        public void removeActivatedCard() {
            if (selectedCard != null) {
                removeCard(selectedCard.getID());
            }
        }

        /**
         * Restores the label and enables the button only if the phone field currently holds 11
         * characters.
         */
        private void resetGetCodeButton() {
            getCodeButton.setText(R.string.send_ver_code_str);
            ViewUtils.setEnabled(getCodeButton, phoneEditText.getText().length() == 11);
        }

        @Override
        public int getCount() {
            // The list field is never reassigned, so the null branch only guards; the count is the
            // number of loaded cards.
            return cardList == null ? 0 : cardList.size();
        }

        @Override
        public Object getItem(int i) {
            return getCardData(i);
        }

        public CardData getCardData(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Positions double as ids, because the cards carry no numeric id here.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CardData cardData = getCardData(position);
            CardViewHolder holder;
            if (view == null) {
                holder = new CardViewHolder();
                view = inflater.inflate(R.layout.card_list_item, viewGroup, false);

                holder.nameView = (TextView) view.findViewById(R.id.card_list_item_card_name_textView);
                holder.descView = (TextView) view.findViewById(R.id.card_list_item_card_desc_textView);
                holder.validateView = (TextView) view.findViewById(R.id.card_list_item_card_validate_textView);
                holder.typeView = (TextView) view.findViewById(R.id.card_list_item_card_type_value_textView);
                holder.validateValueView = (TextView) view.findViewById(R.id.card_list_item_card_validate_value_textView);
                holder.rightsValueView = (TextView) view.findViewById(R.id.card_list_item_card_rights_value_textView);
                holder.connPersonView = (TextView) view.findViewById(R.id.card_list_item_card_conn_person_textView);
                holder.detailView = (TextView) view.findViewById(R.id.card_list_item_card_detail_textView);
                holder.sendMindView = (TextView) view.findViewById(R.id.card_list_item_send_mind_textView);
                holder.activeView = (TextView) view.findViewById(R.id.card_list_item_active_textView);
                holder.activeLayout = view.findViewById(R.id.card_list_item_active_layout);
                holder.noActiveLayout = view.findViewById(R.id.card_list_item_no_active_layout);
                holder.normalLineView = view.findViewById(R.id.card_list_item_normal_line_view);

                holder.sendMindView.setOnClickListener(itemClickListener);
                holder.activeView.setOnClickListener(itemClickListener);
                holder.connPersonView.setOnClickListener(itemClickListener);
                holder.detailView.setOnClickListener(itemClickListener);

                view.setTag(holder);
            } else {
                holder = (CardViewHolder) view.getTag();
            }

            holder.connPersonView.setTag(cardData);
            holder.detailView.setTag(cardData);
            holder.activeView.setTag(cardData);
            holder.sendMindView.setTag(cardData);

            holder.nameView.setText(cardData.getName());
            holder.descView.setText(cardData.getDesc());

            // Inserts the card's valid date into the validity template.
            String validDate = StringUtils.formatString(validateText, cardData.getValidDate(), null);
            holder.validateView.setText(validDate);

            // cardtype 1 is labelled as an entity card and anything else as a virtual card.
            boolean isEntityCard = cardData.getCardtype() == 1;

            holder.typeView.setText(isEntityCard ? R.string.entity_card_str : R.string.virtual_card_str);
            holder.rightsValueView.setText(R.string.free_rescue_str);

            // Status 1 rows hide the activation area, show the no-active layout, use a zero line
            // margin and hide sharing for entity cards. Other statuses show the activation area
            // with the end date and a small line margin.
            if (cardRequest.getStatus() == 1) {
                holder.validateValueView.setText(null);
                ViewUtils.setVisibility(holder.activeLayout, View.GONE);
                ViewUtils.setVisibility(holder.noActiveLayout, View.VISIBLE);
                // Mutates the row's existing layout params object rather than setting a new one.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.normalLineView.getLayoutParams();
                params.leftMargin = 0;
                ViewUtils.setVisibility(holder.sendMindView, isEntityCard ? View.GONE : View.VISIBLE);
            } else {
                holder.validateValueView.setText(cardData.getEndDate());
                ViewUtils.setVisibility(holder.activeLayout, View.VISIBLE);
                ViewUtils.setVisibility(holder.noActiveLayout, View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.normalLineView.getLayoutParams();
                params.leftMargin = smallMargin;
            }

            return view;
        }
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag so a recycled row can skip
     * findViewById.
     */
    private static class CardViewHolder {
        private TextView nameView;
        private TextView descView;
        private TextView validateView;
        private TextView typeView;
        private TextView validateValueView;
        private TextView rightsValueView;
        private TextView connPersonView;
        private TextView detailView;
        private TextView sendMindView;
        private TextView activeView;
        private View activeLayout;
        private View noActiveLayout;
        private View normalLineView;
    }

    /**
     * Static, holding the adapter through a WeakReference, so queued delayed ticks do not keep the
     * adapter and its fragment reachable. Each tick shows the current seconds, then decrements and
     * schedules the next tick 1000 ms later. Trace: the ticks show 60, 59 … 1; the next tick sees
     * 0 and resets. That is 61 messages, about 60 seconds.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<CardListAdapter> adapterRef;
        /**
         * Shared across dialogs; showGetCodeResult also resets it to 60 when the server returns no
         * code.
         */
        private int remainingSeconds = 60;

        public CountdownHandler(CardListAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Stops acting once the adapter has been collected.
            CardListAdapter adapter = adapterRef.get();
            if (adapter != null) {
                if (remainingSeconds == 0) {
                    adapter.getCodeButton.setTag(true);
                    // Clears any extra queued ticks, such as those from a second start, before the
                    // button is restored.
                    removeCallbacksAndMessages(null);
                    remainingSeconds = 60;
                    adapter.resetGetCodeButton();
                } else {
                    adapter.getCodeButton.setTag(false);
                    sendEmptyMessageDelayed(0, 1000);

                    String text = StringUtils.formatString(adapter.recaptureText, String.valueOf(remainingSeconds--));
                    adapter.getCodeButton.setText(text);
                }
            }
        }
    }
}
