/*
 * Runs a 15-question risk tolerance test and reports the resulting level. clickChallenge resets
 * the counters and calls switchNextQuestion, which shows question 1. Each answer tap queues a
 * delayed task that adds 1 to 4 points to mGrade and calls switchNextQuestion again. That call
 * shows the next question or, after question 15, the result panel with the level that checkGrade
 * derives. The fields pager_index, mGrade and mLevel carry this state between taps, and clickOk
 * either closes the screen when the level matches App.userInfo.riskLevel or sends it through
 * upload.
 */
package com.velvevik.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述：风险评估测试
 */
@EActivity(R.layout.activity_rishassessment_test)
public class RiskAssessmentTestActivity extends BaseActivity {

    @ViewById(R.id.ll_test)
    LinearLayout ll_test;//测试问题

    @ViewById(R.id.ll_result)
    LinearLayout ll_result;//测试结果

    @ViewById(R.id.tv_pager_index)
    TextView tv_pager_index;//问题index

    @ViewById(R.id.tv_question)
    TextView tv_question;//问题

    @ViewById(R.id.tv_A)
    TextView tv_A;//A, B, C, D
    @ViewById(R.id.tv_B)
    TextView tv_B;//A, B, C, D
    @ViewById(R.id.tv_C)
    TextView tv_C;//A, B, C, D
    @ViewById(R.id.tv_D)
    TextView tv_D;//A, B, C, D

    @ViewById(R.id.btn_ok)
    Button btn_ok;//提交成绩

    @ViewById(R.id.ll_text)
    LinearLayout ll_text;//问题说明

    @ViewById(R.id.tv_grade)
    TextView tv_grade;//风险承受能力等级

    @ViewById(R.id.tv_gradestr)
    TextView tv_gradestr;

    private int pager_index = 1;
    private int mGrade = 0;
    private int mLevel = 0;

    /**
     * Message 1 is sent from upload's error callback. It re-enables the submit button that clickOk
     * disabled, so the user can retry, and shows a network error toast; other message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    btn_ok.setEnabled(true);
                    ToastUtil.showToast(RiskAssessmentTestActivity.this, "当前网络异常");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Only sets up the title; the question panel gets its texts when clickChallenge first calls
     * switchNextQuestion.
     */
    @AfterViews
    void initViews() {
        initTitle();
        setTitles("风险评估测试");
    }

    /**
     * One handler is shared by all four answer taps, so the removeCallbacksAndMessages(null) in
     * each of them also cancels a pending answer of another option. For example, tapping A and
     * then B within 300 ms scores only B's 2 points.
     */
    Handler answerHandler = new Handler();

    /**
     * Answers A to D score 1 to 4 points. A tap drops the answer still pending from a tap less
     * than 300 ms before, so quick taps score one answer and move on by one question. Points are
     * added before switchNextQuestion, so the 15th answer is already in mGrade when the result is
     * graded.
     */
    @Click(R.id.tv_A)
    void clickA(){
        // A null token removes every pending runnable and message on answerHandler, not just the
        // ones this method posted.
        answerHandler.removeCallbacksAndMessages(null);
        answerHandler.postDelayed(new Runnable() {
            public void run() {
                mGrade += 1;
                switchNextQuestion();
            }
        }, 300);

    }

    @Click(R.id.tv_B)
    void clickB(){
        answerHandler.removeCallbacksAndMessages(null);
        answerHandler.postDelayed(new Runnable() {
            public void run() {
                mGrade += 2;
                switchNextQuestion();
            }
        }, 300);
    }

    @Click(R.id.tv_C)
    void clickC(){
        answerHandler.removeCallbacksAndMessages(null);
        answerHandler.postDelayed(new Runnable() {
            public void run() {
                mGrade += 3;
                switchNextQuestion();
            }
        }, 300);
    }

    @Click(R.id.tv_D)
    void clickD(){
        answerHandler.removeCallbacksAndMessages(null);
        answerHandler.postDelayed(new Runnable() {
            public void run() {
                mGrade += 4;
                switchNextQuestion();
            }
        }, 300);
    }

    @Click(R.id.tv_diaopei)
    void clickChallenge(){
        // Level 3 is the highest level checkGrade can give, so a retest is refused once it is
        // reached; at levels 0 to 2 the test restarts.
        if(mLevel == 3){
          ToastUtil.showToast(this, "已是最高等级!");
        }else{
            // Set to 0, not 1, because switchNextQuestion increments before choosing the question.
            // This call therefore shows question 1, and case 1 switches the result panel back to
            // the test panel.
            pager_index = 0;
            mGrade = 0;
            switchNextQuestion();
        }
    }

    @Click(R.id.btn_ok)
    void clickOk() {
        // Disabled before anything else so a second tap cannot send a second request. It is
        // re-enabled only on a failed upload or a network error.
        btn_ok.setEnabled(false);
        showDg();

        // When the computed level equals the one already stored for the user, nothing is sent and
        // the screen closes with the same success message as a real upload.
        if(App.userInfo.riskLevel == mLevel){
            ToastUtil.showToast(RiskAssessmentTestActivity.this, "风控评估测试成绩上传成功");
            finish();
        }else{
            upload();
        }

    }

    /**
     * Sends the level (1 to 3), not the raw score. Only result 0 counts as success and closes the
     * screen; a failure lets the user submit again. A null response only dismisses the loading
     * dialog.
     */
    private void upload() {
        ApiUtil.getInstance().riskassessment(String.valueOf(App.userInfo.userId),
                String.valueOf(mLevel), new ResultResponse<ServerData>() {
                    @Override
                    public void successBack(ServerData s) {
                        cancelDialog();
                        // Exceptions thrown while handling the response are printed and otherwise
                        // ignored.
                        if (s != null) {
                            try {
                                if (s.result == 0) {
                                    ToastUtil.showToast(RiskAssessmentTestActivity.this, "风控评估测试成绩上传成功");
                                    finish();
                                } else {
                                    ToastUtil.showToast(RiskAssessmentTestActivity.this, "风控评估测试成绩上传失败");
                                    btn_ok.setEnabled(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void errorBack(ErrorBean errorBean) {
                        cancelDialog();
                        // The button is re-enabled and the error toast shown by handleMessage when
                        // it receives message 1.
                        handler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Maps the 15 to 60 point score (15 answers, 1 to 4 points each) to three levels: below 30 is
     * level 1, 30 to 44 is level 2, and 45 and above is level 3. For example, all A gives 15 and
     * level 1, all B gives 30 and level 2, and all D gives 60 and level 3.
     */
    private void checkGrade(int grade) {
        if(grade < 30){
            mLevel = 1;
            tv_grade.setText("一级");
            tv_gradestr.setText("(保守型)");
        }else if(grade > 29 && grade < 45){
            mLevel =2;
            tv_grade.setText("二级");
            tv_gradestr.setText("(稳健型)");
        }
        else{
            mLevel =3;
            tv_grade.setText("三级");
            tv_gradestr.setText("(进取型)");
        }
    }

    private void switchNextQuestion() {
        // After the 15th answer pager_index is still 15, so the result is shown instead of a 16th
        // question and the counter text stays at 15 / 15.
        if(pager_index == 15){
            ll_result.setVisibility(View.VISIBLE);
            ll_test.setVisibility(View.GONE);
            checkGrade(mGrade);
        }else{
            // Incremented before the switch, so pager_index always equals the number of the
            // question on screen.
            pager_index += 1;
            switch (pager_index){
                case 1:
                    ll_result.setVisibility(View.GONE);
                    ll_test.setVisibility(View.VISIBLE);
                    // The explanation block is shown only with question 1; case 2 hides it again.
                    ll_text.setVisibility(View.VISIBLE);
                    tv_question.setText(R.string.question1);
                    tv_A.setText(R.string.answer1a);
                    tv_B.setText(R.string.answer1b);
                    tv_C.setText(R.string.answer1c);
                    tv_D.setText(R.string.answer1d);
                    break;
                case 2:
                    ll_text.setVisibility(View.GONE);
                    tv_question.setText(R.string.question2);
                    tv_A.setText(R.string.answer2a);
                    tv_B.setText(R.string.answer2b);
                    tv_C.setText(R.string.answer2c);
                    tv_D.setText(R.string.answer2d);
                    break;
                case 3:
                    tv_question.setText(R.string.question3);
                    tv_A.setText(R.string.answer3a);
                    tv_B.setText(R.string.answer3b);
                    tv_C.setText(R.string.answer3c);
                    tv_D.setText(R.string.answer3d);
                    break;
                case 4:
                    tv_question.setText(R.string.question4);
                    tv_A.setText(R.string.answer4a);
                    tv_B.setText(R.string.answer4b);
                    tv_C.setText(R.string.answer4c);
                    tv_D.setText(R.string.answer4d);
                    break;
                case 5:
                    tv_question.setText(R.string.question5);
                    tv_A.setText(R.string.answer5a);
                    tv_B.setText(R.string.answer5b);
                    tv_C.setText(R.string.answer5c);
                    tv_D.setText(R.string.answer5d);
                    break;
                case 6:
                    tv_question.setText(R.string.question6);
                    tv_A.setText(R.string.answer6a);
                    tv_B.setText(R.string.answer6b);
                    tv_C.setText(R.string.answer6c);
                    tv_D.setText(R.string.answer6d);
                    break;
                case 7:
                    tv_question.setText(R.string.question7);
                    tv_A.setText(R.string.answer7a);
                    tv_B.setText(R.string.answer7b);
                    tv_C.setText(R.string.answer7c);
                    tv_D.setText(R.string.answer7d);
                    break;
                case 8:
                    tv_question.setText(R.string.question8);
                    tv_A.setText(R.string.answer8a);
                    tv_B.setText(R.string.answer8b);
                    tv_C.setText(R.string.answer8c);
                    tv_D.setText(R.string.answer8d);
                    break;
                case 9:
                    tv_question.setText(R.string.question9);
                    tv_A.setText(R.string.answer9a);
                    tv_B.setText(R.string.answer9b);
                    tv_C.setText(R.string.answer9c);
                    tv_D.setText(R.string.answer9d);
                    break;
                case 10:
                    tv_question.setText(R.string.question10);
                    tv_A.setText(R.string.answer10a);
                    tv_B.setText(R.string.answer10b);
                    tv_C.setText(R.string.answer10c);
                    tv_D.setText(R.string.answer10d);
                    break;
                case 11:
                    tv_question.setText(R.string.question11);
                    tv_A.setText(R.string.answer11a);
                    tv_B.setText(R.string.answer11b);
                    tv_C.setText(R.string.answer11c);
                    tv_D.setText(R.string.answer11d);
                    break;
                case 12:
                    tv_question.setText(R.string.question12);
                    tv_A.setText(R.string.answer12a);
                    tv_B.setText(R.string.answer12b);
                    tv_C.setText(R.string.answer12c);
                    tv_D.setText(R.string.answer12d);
                    break;
                case 13:
                    tv_question.setText(R.string.question13);
                    tv_A.setText(R.string.answer13a);
                    tv_B.setText(R.string.answer13b);
                    tv_C.setText(R.string.answer13c);
                    tv_D.setText(R.string.answer13d);
                    break;
                case 14:
                    tv_question.setText(R.string.question14);
                    tv_A.setText(R.string.answer14a);
                    tv_B.setText(R.string.answer14b);
                    tv_C.setText(R.string.answer14c);
                    tv_D.setText(R.string.answer14d);
                    break;
                case 15:
                    tv_question.setText(R.string.question15);
                    tv_A.setText(R.string.answer15a);
                    tv_B.setText(R.string.answer15b);
                    tv_C.setText(R.string.answer15c);
                    tv_D.setText(R.string.answer15d);
                    break;
                default:
                    break;
            }
            // Shows the progress, for example "( 3 / 15 )" while question 3 is displayed.
            tv_pager_index.setText("( "+pager_index+" / 15 )");
        }
    }

}
