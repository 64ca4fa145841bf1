/*
 * Runs a live quiz. onCreate resets the shared RaceProgressState, registers with
 * RaceCountdownManager and EventBus, and requests the quiz details. showEntry then sets the revive
 * card count, starts the countdown to the start and puts the chat fragment in place. Chat messages
 * arrive as MessageEvent and are routed by type. A question resets the panel and starts a 10 s
 * AnswerCountdown, and a tap posts the answer. The answer message marks the right options and
 * shares and may spend a revive card, and the result message shows the winner count. mCurrent and
 * mOut carry the state between these steps.
 */
package com.quaderel.news.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.news.R;
import com.quaderel.news.config.ApiUrls;
import com.quaderel.news.http.HttpCallbacks;
import com.quaderel.news.model.MessageModel;
import com.quaderel.news.mvp.base.activity.LeftRightActivity;
import com.quaderel.news.mvp.base.core.BaseHttpModel;
import com.quaderel.news.user.contract.ForgetPasswordContract;
import com.quaderel.news.user.fragment.RaceChatFragment;
import com.quaderel.news.user.helper.IntervalCountdown;
import com.quaderel.news.user.helper.RaceAnswerListener;
import com.quaderel.news.user.helper.RaceCountdownManager;
import com.quaderel.news.user.helper.RaceProgressState;
import com.quaderel.news.user.model.RaceAnswerEntity;
import com.quaderel.news.user.model.RaceEntryModel;
import com.quaderel.news.user.model.RaceModel;
import com.quaderel.news.user.model.RaceQuestionEntity;
import com.quaderel.news.user.presenter.RaceSharePresenter;
import com.quaderel.news.user.view.CountdownView;
import com.quaderel.news.user.view.GameRulesPopupWindow;
import com.quaderel.news.user.view.RaceAnswerView;
import com.quaderel.news.view.TitleView;
import com.alnodor.news.core.event.TextHolder;
import com.alnodor.news.core.scheme.RaceDetailScheme;
import com.android.volley2.error.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The prize quiz (af://race_detail?id=&amp;time_stamp=): a countdown to the start, the quiz's chat
 * room, and the questions the quiz host posts in that room. A question is answered by tapping
 * an option before its time runs out; the answer message shows which option was right (a wrong
 * answer uses up a revive card while there are any) and the result message ends the quiz.
 */
public class RaceDetailActivity extends LeftRightActivity<ForgetPasswordContract.View2, ForgetPasswordContract.Presenter>
        implements ForgetPasswordContract.View2, RaceAnswerListener, View.OnClickListener {
    /**
     * Ten seconds per question, ticking each second. The timer shows the remaining milliseconds
     * divided by 1000, so 7400 shows 7.
     */
    static final long ANSWER_MILLIS = 10000;

    private RaceDetailScheme mScheme;
    private RaceEntryModel mEntry;
    private BaseHttpModel mHttpClient;
    private CountdownView mCountdown;
    private TextView mOnline;
    private View mQuestionPanel;
    private TextView mQuestion;
    private TextView mTimer;
    private LinearLayout mAnswers;
    private TextView mResult;
    /**
     * The question on screen, null until the first question message. Its myAnswer and is_lookup
     * fields shut out further taps.
     */
    private RaceQuestionEntity mCurrent;
    /**
     * Non-null only while the answer time runs. onFinish sets it to null, and onClick ignores
     * option taps then.
     */
    private AnswerCountdown mAnswerCountdown;
    /**
     * True once the user can no longer take part. It is set from canJoinRace at entry, or when a
     * wrong answer finds no revive card to spend, and nothing here clears it. It blocks taps and
     * stops answers from being recorded.
     */
    private boolean mOut;

    @Override
    public ForgetPasswordContract.Presenter createMvpPresenter() {
        return new RaceSharePresenter(getRequestTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScheme = (RaceDetailScheme) new RaceDetailScheme.Builder().build().parseIntent(getIntent());
        // Without an id there is nothing to load, so the screen finishes before any layout,
        // listener or request is set up.
        if (mScheme == null || TextUtils.isEmpty(mScheme.id)) {
            finish();
            return;
        }
        setContentView(R.layout.user_activity_race);
        TitleView titleView = TitleBars.setup(this, R.string.user_race);
        titleView.setRightButton(getString(R.string.user_race_rules));
        titleView.setTitleViewListener(new RaceTitleListener());
        mCountdown = (CountdownView) findViewById(R.id.user_countdown);
        mOnline = (TextView) findViewById(R.id.user_online);
        mQuestionPanel = findViewById(R.id.user_question_panel);
        mQuestion = (TextView) findViewById(R.id.user_question);
        mTimer = (TextView) findViewById(R.id.user_timer);
        mAnswers = (LinearLayout) findViewById(R.id.user_answers);
        mResult = (TextView) findViewById(R.id.user_result);
        findViewById(R.id.user_share).setOnClickListener(this);
        // RaceProgressState is a singleton, so it is reset here to drop the questions and answers
        // of an earlier quiz.
        RaceProgressState.getInstance().reset();
        RaceCountdownManager.getInstance().addListener(this, new RaceDetailRebirthCountListener(this));
        EventBus.getDefault().register(this);
        mHttpClient = new BaseHttpModel(getRequestTag());
        mHttpClient.httpGet(ApiUrls.API_HOST + "/v2/race/" + mScheme.id, RaceModel.class, new EntryListener());
    }

    @Override
    protected void onDestroy() {
        // Uses the same condition as onCreate's early return, so only an instance that registered
        // unregisters.
        if (mScheme != null && !TextUtils.isEmpty(mScheme.id)) {
            EventBus.getDefault().unregister(this);
            RaceCountdownManager.getInstance().removeListener(this);
            if (mAnswerCountdown != null) {
                mAnswerCountdown.cancel();
            }
        }
        super.onDestroy();
    }

    /** The quiz's details came: its prize and revive cards, a countdown to the start and its chat room. */
    void showEntry(RaceEntryModel entry) {
        mEntry = entry;
        mOut = !entry.canJoinRace();
        // The card count goes to the shared countdown manager, which showAnswer later asks through
        // canTick and spends with tick.
        RaceCountdownManager.getInstance().setRemaining(entry.card);
        ((TextView) findViewById(R.id.tv_rebirth_count)).setText(getString(R.string.resurrect, "" + entry.card));
        mCountdown.setMoney(entry.raceAcountModel);
        // Seconds until the start, from the link's timeStamp in seconds and the clock in
        // milliseconds. For example, timeStamp 1000 with the clock at 940000 ms gives 60. A start
        // already past leaves the countdown unstarted.
        long seconds = mScheme.timeStamp - System.currentTimeMillis() / 1000;
        if (seconds > 0) {
            mCountdown.setDuration(seconds);
            mCountdown.start();
        }
        // commitAllowingStateLoss lets the reply arrive after the activity has saved its state
        // without throwing; the change may then be lost.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.user_chat, RaceChatFragment.newInstance(entry.kwaschatid, "race"))
                .commitAllowingStateLoss();
    }

    public void onEventMainThread(TextHolder holder) {
        mOnline.setText(getString(R.string.user_race_online, holder.text));
    }

    public void onEventMainThread(RaceChatFragment.MessageEvent event) {
        MessageModel message = event.model;
        // Only these four message types change the screen; any other chat message is ignored here.
        if (MessageModel.MESSAGE_TYPE.RACE_QUESTION.equals(message.message_type)) {
            showQuestion(message);
        } else if (MessageModel.MESSAGE_TYPE.RACE_ANSWER.equals(message.message_type)) {
            showAnswer(message);
        } else if (MessageModel.MESSAGE_TYPE.RACE_RESULT.equals(message.message_type)) {
            showResult(message);
        } else if (MessageModel.MESSAGE_TYPE.RACE_CLOSE.equals(message.message_type)) {
            mQuestionPanel.setVisibility(View.GONE);
        }
    }

    void showQuestion(MessageModel message) {
        RaceQuestionEntity question = new RaceQuestionEntity();
        question.period_id = message.period_id;
        question.qid = message.qid;
        question.question = message.question;
        question.tips = message.tips;
        // parse turns a missing or bad number into 0, and seq 0 means the question is shown
        // without a number prefix.
        question.seq = parse(message.q_number);
        question.answer_list = new ArrayList<>();
        if (message.answer_list != null) {
            for (MessageModel.RaceEntity item : message.answer_list) {
                RaceAnswerEntity answer = new RaceAnswerEntity();
                answer.item = item.getItem();
                answer.option = item.getOption();
                answer.display = item.getDisplay();
                question.answer_list.add(answer);
            }
        }
        // questionCount is static and changes only for a positive q_total, so a question without a
        // total keeps the last known count.
        if (parse(message.q_total) > 0) {
            RaceProgressState.questionCount = parse(message.q_total);
        }
        RaceProgressState.getInstance().addQuestion(question);
        mCurrent = question;
        mQuestionPanel.setVisibility(View.VISIBLE);
        mResult.setVisibility(View.GONE);
        // For example, seq 3 shows "3. " before the question text.
        mQuestion.setText(question.seq > 0 ? question.seq + ". " + question.question : question.question);
        showOptions(false);
        // Cancels the previous timer so two countdowns never write to mTimer at once.
        if (mAnswerCountdown != null) {
            mAnswerCountdown.cancel();
        }
        mAnswerCountdown = new AnswerCountdown();
        mAnswerCountdown.start();
    }

    void showOptions(boolean showRate) {
        mAnswers.removeAllViews();
        for (int i = 0; i < mCurrent.answer_list.size(); i++) {
            RaceAnswerView view = new RaceAnswerView(this);
            view.setData(mCurrent.answer_list.get(i), showRate);
            // The index in the tag is how onClick finds the tapped option in answer_list.
            view.setTag(i);
            view.setOnClickListener(this);
            mAnswers.addView(view);
        }
    }

    /** The right option and the share of the answers: a wrong or missing answer costs a revive card, or the game. */
    void showAnswer(MessageModel message) {
        // Ignores the message when no question is shown or when it names a different qid. A
        // message without a qid is taken to be about the current question.
        if (mCurrent == null || (message.qid != null && !message.qid.equals(mCurrent.qid))) {
            return;
        }
        if (mAnswerCountdown != null) {
            mAnswerCountdown.cancel();
        }
        mTimer.setText("");
        Map<String, Integer> percents = new HashMap<>();
        if (message.answer_list != null) {
            for (MessageModel.RaceEntity item : message.answer_list) {
                // Share of answers for each option item; a value that cannot be parsed becomes 0.
                percents.put(item.getItem(), parse(item.getPercent()));
            }
        }
        for (RaceAnswerEntity answer : mCurrent.answer_list) {
            // An option is right if it equals message.answer or any item in answer_yes_list, so
            // several options can be right. For example, answer "B" with yes list [C] marks both B
            // and C.
            answer.isRight = answer.item != null && answer.item.equals(message.answer);
            if (message.answer_yes_list != null) {
                for (MessageModel.RaceEntity yes : message.answer_yes_list) {
                    answer.isRight |= answer.item != null && answer.item.equals(yes.getItem());
                }
            }
            Integer percent = percents.get(answer.item);
            answer.percent = percent == null ? 0 : percent;
        }
        // Giving no answer counts as wrong.
        mCurrent.is_right = mCurrent.myAnswer != null && mCurrent.myAnswer.isRight;
        // Marks the question as revealed so later taps on it are ignored.
        mCurrent.is_lookup = true;
        // Once the user is out, answers are neither recorded nor charged. A wrong answer spends a
        // revive card if one is left, and otherwise puts the user out.
        if (!mOut) {
            RaceProgressState.getInstance().recordAnswer(mCurrent.is_right);
            if (!mCurrent.is_right) {
                if (RaceCountdownManager.getInstance().canTick()) {
                    RaceCountdownManager.getInstance().tick();
                } else {
                    mOut = true;
                }
            }
        }
        showOptions(true);
        mResult.setVisibility(View.VISIBLE);
        mResult.setText(mCurrent.is_right ? R.string.user_race_right : R.string.user_race_wrong);
    }

    void showResult(MessageModel message) {
        mQuestionPanel.setVisibility(View.VISIBLE);
        mAnswers.removeAllViews();
        mQuestion.setText("");
        mTimer.setText("");
        mResult.setVisibility(View.VISIBLE);
        // The winner count is the size of answer_yes_list, or 0 without it.
        int winners = message.answer_yes_list == null ? 0 : message.answer_yes_list.size();
        // The won text needs the user to still be in and every recorded answer to be right, as
        // isAllCorrect reports.
        if (!mOut && RaceProgressState.getInstance().isAllCorrect()) {
            mResult.setText(getString(R.string.user_race_won, winners));
        } else {
            mResult.setText(getString(R.string.user_race_over, winners));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_share) {
            // Share goes through the presenter's sendVerifyCode with the quiz's share url, or with
            // an empty string before the details arrive or when they have none.
            getMvpPresenter().sendVerifyCode(this, mEntry == null || mEntry.share_url == null ? "" : mEntry.share_url);
            return;
        }
        // A tap counts only on an option view (Integer tag), for a shown question that is not yet
        // answered or revealed, while the user is in and the timer is running.
        if (!(v.getTag() instanceof Integer) || mCurrent == null || mCurrent.myAnswer != null || mCurrent.is_lookup
                || mOut || mAnswerCountdown == null) {
            return;
        }
        RaceAnswerEntity answer = mCurrent.answer_list.get((Integer) v.getTag());
        answer.isMyAnswer = true;
        mCurrent.myAnswer = answer;
        // myAnswer is set before sending, so a second tap on this question is refused even if the
        // request fails.
        v.setSelected(true);
        onRaceAnswered(mCurrent, answer);
    }

    /** Sends the chosen option to the quiz. */
    @Override
    public void onRaceAnswered(RaceQuestionEntity question, RaceAnswerEntity answerEntity) {
        // Null ids and a null item are sent as empty strings, so the map holds no null values.
        Map<String, String> params = new HashMap<>();
        params.put("id", mScheme.id);
        params.put("period_id", question.period_id == null ? "" : question.period_id);
        params.put("qid", question.qid == null ? "" : question.qid);
        params.put("answer", answerEntity.item == null ? "" : answerEntity.item);
        // Only errors are reported, as a toast. Whether the answer was right is shown when the
        // answer message arrives in the chat.
        mHttpClient.httpPostStr(ApiUrls.API_HOST + "/v2/race/answer", params, false, new AnswerListener());
    }

    /**
     * Returns 0 for null or non-numeric text, because Integer.parseInt throws
     * NumberFormatException for both.
     */
    static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The time left to answer the current question. */
    class AnswerCountdown extends IntervalCountdown {
        AnswerCountdown() {
            super(ANSWER_MILLIS, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            mTimer.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mTimer.setText("0");
            // Clearing the field ends the answer window, since onClick ignores option taps while
            // it is null.
            mAnswerCountdown = null;
        }
    }

    class RaceTitleListener extends TitleView.BaseTitleViewListener {
        @Override
        public void onLeftClicked() {
            finish();
        }

        @Override
        public void onRightClicked() {
            new GameRulesPopupWindow(RaceDetailActivity.this).showAtLocation(mAnswers, Gravity.CENTER, 0, 0);
        }
    }

    class EntryListener implements HttpCallbacks.ResponseListener<RaceModel> {
        @Override
        public void onResponse(RaceModel response) {
            // A reply without data is handled like a failed request: a toast, then the screen
            // closes.
            if (response == null || response.data == null) {
                onErrorResponse(null);
                return;
            }
            showEntry(response.data);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            showMessageToast(R.string.request_fail);
            finish();
        }

        @Override
        public void onCache(RaceModel response) {
        }

        @Override
        public void onNotModify() {
        }
    }

    class AnswerListener implements HttpCallbacks.StringListener<String> {
        @Override
        public void onError(VolleyError error) {
            // The option stays selected and myAnswer stays set, so the answer is not sent again.
            showMessageToast(R.string.send_error);
        }
    }
}
