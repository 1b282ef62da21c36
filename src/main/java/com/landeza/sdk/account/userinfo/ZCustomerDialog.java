/*
 * Shows a full-screen customer-service dialog with three parts: a list of problem types, a list of
 * questions for the chosen type, and a panel with one question and its answer. Builder builds the
 * dialog from an Activity context and shows it on the given fragment manager under TAG. onCreate
 * hides the SDK floating bar, onStart makes the window immersive, and onCreateView inflates the
 * layout and wires the lists. Choosing a type loads a pair of parallel question and answer string
 * arrays. Choosing a question swaps the question panel for the answer panel. Closing through the
 * header or the back key dismisses the dialog and shows the floating bar again only when the user
 * is logged in.
 */
package com.landeza.sdk.account.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landeza.sdk.adapter.ProblemAdapter;
import com.landeza.sdk.adapter.QuestionAdapter;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.string.ResourceUtil;

/**
 * The lint check is suppressed because of the constructor that takes a Context; the system
 * re-creates the dialog through the no-argument one, and onCreate takes instance from the activity.
 */
@SuppressLint("ValidFragment")
public class ZCustomerDialog extends DialogFragment {
    public static final String TAG = "ZCustomerDialog";
    /**
     * The hosting Activity. It is used to look up every resource id and string array, so it must
     * be set before onCreateView runs.
     */
    private Activity instance;
    //常见分类
    private String[] categories;
    //分类对应的详细回答
    private String[] answers;
    /**
     * The question list. The type-list click handler uses it, but it is only assigned further down
     * in onCreateView; this works because clicks can only happen after the view is built.
     */
    private ListView mListView;

    /**
     * The panel with the question list. It is shown while the answer panel is hidden, and the
     * reverse.
     */
    LinearLayout problemLl;
    RelativeLayout answerLl;

    private ProblemAdapter mProbemAdapter;
    private ListView vProblemLv;

    private QuestionAdapter questionAdapter;
    TextView questionTx;
    TextView answerTx;

    /**
     * Casts the context to Activity, so a context that is not an Activity throws here, before show
     * is called.
     */
    public ZCustomerDialog(Context context) {
        instance = (Activity) context;
    }

    public ZCustomerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any value from the constructor with the attached activity, so re-creation
        // through the no-argument constructor still gets a usable instance.
        instance = getActivity();
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(instance,
                "dialog"));
        // The floating bar stays hidden while the dialog is open. The close handlers bring it back
        // only for a logged-in user.
        SDKGamesManager.getInstance().dismissFloat();

        process();
    }

    private void process() {
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Hides the status and navigation bars. The immersive flag brings them back only
        // temporarily when the user swipes from an edge.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        android.view.WindowManager.LayoutParams params = window
                .getAttributes();
        // Width and height are set to fill the parent on the window's attribute object, and the
        // window is centred.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResourceUtil.getLayoutId(instance, "zy_customer_activity"),
                container, false);
        TextView titleTx = (TextView) view.findViewById(ResourceUtil
                .getId(instance, "bf_tv_title"));
        titleTx.setText(getResources().getString(ResourceUtil.getStringId(instance,
                "ui_custome_service_title")));
        FrameLayout bf_back_acc_head = (FrameLayout) view
                .findViewById(ResourceUtil.getId(instance, "bf_back_acc_head"));
        View bf_back_acount_head = view.findViewById(ResourceUtil.getId(instance,
                "bf_back_acount_head"));
        bf_back_acount_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Closing from the header: the dialog is dismissed first, then the floating bar is
                // restored only when the login check passes.
                if (SDKGamesManager.getInstance().getGameBarManager().isLogin()) {
                    SDKGamesManager.getInstance().showFloat();
                }
            }

        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed by returning true, so the default cancel does not also run.
                // Every other key returns false and gets normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    if (SDKGamesManager.getInstance().getGameBarManager().isLogin()) {
                        SDKGamesManager.getInstance().showFloat();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        answerLl = (RelativeLayout)view.findViewById(ResourceUtil.getId(instance, "layout_answer_list"));
        problemLl = (LinearLayout)view.findViewById(ResourceUtil.getId(instance, "layout_question_list"));

        vProblemLv = (ListView) view.findViewById(ResourceUtil.getId(instance, "cg_customer_problem"));
        questionTx = (TextView) view.findViewById(ResourceUtil.getId(instance, "question_tx"));
        answerTx = (TextView) view.findViewById(ResourceUtil.getId(instance, "answer_tx"));
        vProblemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped type as selected in the adapter.
                mProbemAdapter.setSelectedPos(position);
                // Any tap on a type returns from the answer panel to the question list, even when
                // the switch below changes nothing.
                problemLl.setVisibility(View.VISIBLE);
                answerLl.setVisibility(View.GONE);
                switch (position) {
                    // Position 0 loads the general question and answer arrays. Position 1 loads
                    // the payment arrays. Any other position keeps the arrays and adapter from
                    // before.
                    case 0:
                        categories = instance.getResources().getStringArray(
                                ResourceUtil.getArrayId(instance, "customer_question"));
                        answers = instance.getResources().getStringArray(
                                ResourceUtil.getArrayId(instance, "customer_answer"));
                        questionAdapter = new QuestionAdapter(instance, categories);
                        mListView.setAdapter(questionAdapter);
                        break;
                    case 1:
                        categories = instance.getResources().getStringArray(
                                ResourceUtil.getArrayId(instance, "customer_question_pay_type"));
                        answers = instance.getResources().getStringArray(
                                ResourceUtil.getArrayId(instance, "ui_customer_answer_payment"));
                        questionAdapter = new QuestionAdapter(instance, categories);
                        mListView.setAdapter(questionAdapter);
                        break;
                    default:
                        break;
                }

            }
        });
        // Labels for the type list. The switch above only handles positions 0 and 1 of this array.
        String[] problemStr = getResources().getStringArray(ResourceUtil.getArrayId(instance, "customer_question_type"));
        mProbemAdapter = new ProblemAdapter(instance, problemStr);
        vProblemLv.setAdapter(mProbemAdapter);

        mListView = (ListView) view.findViewById(ResourceUtil.getId(instance, "list_view_question"));
        //常见问题
        categories = instance.getResources().getStringArray(ResourceUtil.getArrayId(instance, "customer_question"));
        answers = instance.getResources().getStringArray(ResourceUtil.getArrayId(instance, "customer_answer"));
        questionAdapter = new QuestionAdapter(instance, categories);
        mListView.setAdapter(questionAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                problemLl.setVisibility(View.GONE);
                answerLl.setVisibility(View.VISIBLE);
                // categories and answers are read at the same index, so the two arrays must be the
                // same length and in matching order. For example, tapping row 2 shows
                // categories[2] with answers[2]. An answers array shorter than categories would
                // throw on its last rows.
                questionTx.setText(categories[position]);
                answerTx.setText(answers[position]);
            }
        });

        // Sets the same back-key behaviour as the earlier listener: dismiss, restore the floating
        // bar when logged in, and consume only the back key.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    if (SDKGamesManager.getInstance().getGameBarManager().isLogin()) {
                        SDKGamesManager.getInstance().showFloat();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        return view;
    }

    public static class Builder {

        /**
         * Returns null and logs an error when the manager is null, and nothing is shown. Otherwise
         * it returns the dialog it just showed, tagged TAG.
         */
        public ZCustomerDialog show(Context context, FragmentManager manager) {
            if (manager == null) {
                Log.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            ZCustomerDialog dialog = create(context);
            dialog.show(manager, TAG);
            return dialog;
        }

        private ZCustomerDialog create(Context context) {
            // The context passed here must be an Activity, or the constructor's cast throws.
            ZCustomerDialog dialog = new ZCustomerDialog(context);
            return dialog;
        }
    }
}
