/*
 * Hosts a chat input screen whose messages carry one of five topic tags and a picker of static
 * emoji images loaded from the assets folder "face/png". Setup order matters: onViewCreated fills
 * the emoji name list before initViews builds the paged emoji grid from it. Sent messages, whether
 * typed here or passed in through sendOtherPageMsg, are appended to the local list and also copied
 * into the per-topic adapter and list held by the NDGC singleton. The hosting activity must
 * implement LoadMoreData; the fragment calls it to fetch older pages on pull-down and to show or
 * hide its components when the layout height changes.
 */
package com.example.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.view.InputHelper;
import com.velnoren.base.util.PreferenceUtil;
import com.velderel.xuewuba.ChatInfo;
import com.velderel.xuewuba.ChatLVAdapter;
import com.velderel.xuewuba.DropdownListView;
import com.velderel.xuewuba.FaceGVAdapter;
import com.velderel.xuewuba.FaceVPAdapter;
import com.velderel.xuewuba.MyEditText;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.xMainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own listener for layout changes, topic radio changes, clicks and pull-down refresh,
 * so each callback below branches on which view fired it.
 */
public class ChatMainFragment extends Fragment implements View.OnLayoutChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener, DropdownListView.OnRefreshListenerHeader{

    /**
     * Host activity cast in onAttach; a null value here means the fragment is not attached.
     */
    private LoadMoreData mListener;

    /**
     * The emoji grid is columns x rows cells, and the last cell of each page is the delete icon,
     * so a page holds 7 * 5 - 1 = 34 emoji.
     */
    private int columns = 7;
    private int rows = 5;
    /**
     * One GridView per emoji page, in page order, handed to the ViewPager adapter.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Shared with mLvAdapter, which receives the same list again through setList after each
     * append.
     */
    private LinkedList<ChatInfo> infos = new LinkedList<>();//会话信息（消息内容）
    /**
     * True while the emoji panel is hidden, so the next click on the face icon opens it; the list
     * touch listener also resets it when it closes the panel.
     */
    private boolean image_face_tag = true;
    private int screenHeight = 0;//当前屏幕高度
    /**
     * Compared with how far the root view's bottom edge moves in onLayoutChange, so only shifts
     * larger than this count.
     */
    private int keyHeight = 0;//键盘高度

    /**
     * Stays "other" until one of the four radio buttons is checked; onCheckedChanged sets only
     * express, runErrands, zutuan or pinche.
     */
    private String TOPIC_FORM_TAG = "other";//快递 express, 代办 runErrands, 组团 zutuan, 拼车 pinche, 其他 other
    /**
     * Next page number passed to LoadMoreData; clearInfos resets it to 2.
     */
    private int pageCount = 2;

    private LinearLayout chat_main_niming_rootview;
    /**
     * 重写onAttach方法：将激发事件的上下文强转为回调接口的类型，
     * 保存为成员变量备用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement LoadMoreData, or attaching fails with a ClassCastException.
            mListener = (LoadMoreData) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must implements interface SendSmsCallback");
        }
    }

    private View view;

    private RadioGroup topic_form_radiobutton;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        // The adapter wraps the same infos list that onClick and sendOtherPageMsg append to.
        mLvAdapter = new ChatLVAdapter(getActivity(), infos);

        chat_face_container = (View) view.findViewById(R.id.chat_main_chat_face_container);
        // Looked up in the activity rather than in this fragment's view, so the topic form lives
        // in the host layout.
        topic_form = (View)getActivity().findViewById(R.id.chat_main_topic_form);
        activityRootView = (View)view.findViewById(R.id.chat_main_chat_main);

        topic_form_radiobutton = (RadioGroup)view.findViewById(R.id.chat_main_tipic_form_radiobutton);
        mListView = (DropdownListView) view.findViewById(R.id.chat_main_message_chat_listview);
        mViewPager = (ViewPager) view.findViewById(R.id.face_viewpager);
        image_face = (ImageView) view.findViewById(R.id.chat_main_image_face);
        mDotsLayout = (LinearLayout) view.findViewById(R.id.face_dots_container);
        input = (MyEditText) view.findViewById(R.id.chat_main_input_sms);
        send = (Button) view.findViewById(R.id.chat_main_send_sms);

        radio_btn_one = (RadioButton)view.findViewById(R.id.chat_main_radio_btn_one);
        radio_btn_two = (RadioButton)view.findViewById(R.id.chat_main_radio_btn_two);
        radio_btn_three = (RadioButton)view.findViewById(R.id.chat_main_radio_btn_three);
        radio_btn_four = (RadioButton)view.findViewById(R.id.chat_main_radio_btn_four);

        // Hands this screen's list and adapter to the NDGC singleton before any message can be
        // sent.
        NDGC.getSingleton().setSynchronizedObj(mListView, mLvAdapter);
        chat_main_nimingfasong = (ImageView)view.findViewById(R.id.chat_main_nimingfasong);
        chat_main_niming_rootview = (LinearLayout)view.findViewById(R.id.chat_main_niming_rootview);
        chat_main_niming_rootview.setOnClickListener(this);

        topic_form_radiobutton.setOnCheckedChangeListener(this);
        image_face.setOnClickListener(this);
        // Layout changes of the root chat view drive onLayoutChange, which shows or hides the
        // topic form.
        activityRootView.addOnLayoutChangeListener(this);
        send.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new PageChange());
        mListView.setOnRefreshListenerHead(this);
        mListView.setAdapter(mLvAdapter);

        // Touching the message list hides the keyboard and closes an open emoji panel; returning
        // false leaves the touch to the list so it still scrolls.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputHelper.getInstance(getActivity().getApplicationContext()).hideKeyboard(input);
                if (chat_face_container.getVisibility() == View.VISIBLE) {
                    chat_face_container.setVisibility(View.GONE);
                    image_face_tag = true;
                }
                return false;
            }
        });


        // Must run after mViewPager and mDotsLayout are assigned above, since it fills both.
        InitViewPager();
    }


    private MyEditText input;
    private Button send;
    private ImageView image_face;
    private LinearLayout mDotsLayout;

    /**
     * 初始化显示表情的viewpager
     */
    private void InitViewPager() {

        // One page and one dot per page, so dot index i always matches page i, which PageChange
        // relies on.
        for (int i = 0; i < getPagerCount(); i++) {
            views.add(viewPagerItem(i));
            // Layout params use pixels, so each dot is 16 by 16 pixels.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(16, 16);
            mDotsLayout.addView(dotsItem(i), params);
        }

        FaceVPAdapter mVpAdapter = new FaceVPAdapter(views);
        mViewPager.setAdapter(mVpAdapter);
        // Marks the first dot active, matching the pager's starting page.
        mDotsLayout.getChildAt(0).setSelected(true);
    }

    private View viewPagerItem(int position) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Builds one emoji page, a GridView with its own adapter and click handling.
        View layout = inflater.inflate(R.layout.face_gridview, null);//表情布局
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
        /**
         * 注：因为每一页末尾都有一个删除图标，所以每一页的实际表情columns *　rows　－　1; 空出最后一个位置给删除图标
         * */
        List<String> subList = new ArrayList<>();
        // Takes 34 names per page, clamping the end at the list size; with 70 names page 2 covers
        // 68 to 70, so only the last page may be short.
        subList.addAll(staticFacesList
                .subList(position * (columns * rows - 1),
                        (columns * rows - 1) * (position + 1) > staticFacesList
                                .size() ? staticFacesList.size() : (columns * rows - 1)
                                * (position + 1)));
        /**
         * 末尾添加删除图标
         * */
        subList.add("emotion_del_normal.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, getActivity());
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);

        // 单击表情执行的操作
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                try {
                    // Reads the image name from the second child of the cell view; any failure,
                    // such as a different cell layout, is caught and the click is ignored.
                    String png = ((TextView) ((LinearLayout) arg1)
                            .getChildAt(1)).getText().toString();
                    // A name containing "emotion_del_normal" deletes; any other name inserts the
                    // matching image span.
                    if (!png.contains("emotion_del_normal")) {// 如果不是删除图标
                        insert(getFace(png));
                    } else {
                        delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gridview;
    }

    /**
     * Returns text "#[name]#" with an ImageSpan over all of it, so the editor shows the picture
     * while the text keeps a marker that delete can match.
     */
    private SpannableStringBuilder getFace(String png) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        InputStream is = null;
        try {

            String tempText = "#[" + png + "]#";
            // Appended before the asset is opened, so if opening or decoding fails the marker is
            // still returned as plain text with no image span.
            sb.append(tempText);
            is = getActivity().getAssets().open(png);
            sb.setSpan(new ImageSpan(getActivity(), BitmapFactory
                            .decodeStream(is)), sb.length()
                            - tempText.length(), sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb;

    }

    /**
     * Replaces any selected range with nothing first, then inserts at the cursor that remains,
     * much as typing would.
     */
    private void insert(CharSequence text) {
        int iCursorStart = Selection.getSelectionStart((input.getText()));
        int iCursorEnd = Selection.getSelectionEnd((input.getText()));
        if (iCursorStart != iCursorEnd) {
            input.getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd((input.getText()));
        input.getText().insert(iCursor, text);

        Log.e("8888888888888888888", "" + text.toString());
    }

    /**
     * Backspace for the emoji panel: removes the selection if there is one, otherwise removes one
     * emoji marker or one character before the cursor.
     */
    private void delete() {
        if (input.getText().length() != 0) {
            int iCursorEnd = Selection.getSelectionEnd(input.getText());
            int iCursorStart = Selection.getSelectionStart(input.getText());
            // A cursor at 0 has nothing before it, so nothing is removed.
            if (iCursorEnd > 0) {
                if (iCursorEnd == iCursorStart) {
                    // When the 29 characters before the cursor match a full marker such as
                    // "#[face/png/f_static_012.png]#", the whole marker is removed in one step.
                    if (isDeletePng(iCursorEnd)) {
                        String st = "#[face/png/f_static_000.png]#";
                        input.getText().delete(iCursorEnd - st.length(),
                                iCursorEnd);
                    } else {
                        // Otherwise only the single character before the cursor is removed.
                        input.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                } else {
                    input.getText().delete(iCursorStart, iCursorEnd);
                }
            }
        }
    }

    /**
     * Checks whether the text just before the cursor ends with a complete emoji marker of fixed
     * length.
     */
    private boolean isDeletePng(int cursor) {
        String st = "#[face/png/f_static_000.png]#";
        // Only text before the cursor counts; with fewer than 29 characters there the answer is
        // false.
        String content = input.getText().toString().substring(0, cursor);
        if (content.length() >= st.length()) {
            String checkStr = content.substring(content.length() - st.length(),
                    content.length());
            // Matches "#[face/png/f_static_" plus exactly three digits plus ".png]#" against the
            // last 29 characters.
            String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(checkStr);
            return m.matches();
        }
        return false;
    }

    // 装载点
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // The page index is used as the dot's view id.
        iv.setId(position);
        return iv;
    }

    // 获取总页数
    private int getPagerCount() {
        int count = staticFacesList.size();
        // Rounds up: 68 names gives 68 / 34 = 2 pages, while 70 names gives 70 / 34 + 1 = 3 pages.
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1)
                : count / (columns * rows - 1) + 1;
    }

    private List<String> staticFacesList;
    private ViewPager mViewPager;

    // 初始化静态表情数据
    private void initStaticFaces() {
        try {
            staticFacesList = new ArrayList<String>();
            // Collects every file name in the assets folder "face/png"; the list is created before
            // the call, so it is empty rather than null if listing fails.
            String[] faces = getActivity().getAssets().list("face/png");
            for (int i = 0; i < faces.length; i++) {
                staticFacesList.add(faces[i]);
            }
            // The delete icon is removed from the emoji names because viewPagerItem adds it to the
            // end of every page.
            staticFacesList.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a message that arrives from another part of the app to this list, then copies it to the
     * matching topic list in NDGC.
     */
    public void sendOtherPageMsg(ChatInfo chatinfo, int messageid) {
        // Takes a new id from the shared counter in xMainActivity, overwriting any id already set
        // on chatinfo.
        xMainActivity.MessageId++;
        chatinfo.messageid = xMainActivity.MessageId;
        mLvAdapter.sendMessage(chatinfo, chatinfo.messageid, -1);
        infos.add(chatinfo);
        mLvAdapter.setList(infos);
        mLvAdapter.notifyDataSetChanged();
        // Scrolls so the newly added last message is visible.
        mListView.setSelection(infos.size() - 1);
        /** 业务处理 **/
        List<ChatInfo> aChatInfos = new ArrayList<ChatInfo>();
        aChatInfos.add(chatinfo);
        // Picks the topic adapter by businessType; a type outside the five cases is not copied to
        // any topic list.
        switch (chatinfo.businessType) {
            case "express"://快递
                NDGC.getSingleton().getChatLVAdapter_express().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_express().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_express().setSelection(130);
                // Called after each topic update, just as getChatInfoTo does.
                NDGC.getSingleton().clearNdgc();
                break;
            case "runErrands":
                NDGC.getSingleton().getChatLVAdapter_arrand().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_arrand().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_arrand().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
            case "zutuan":
                NDGC.getSingleton().getChatLVAdapter_zutuan().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_zutuan().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_zutuan().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
            case "pinche":
                NDGC.getSingleton().getChatLVAdapter_pinche().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_pinche().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_pinche().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
            case "other":
                NDGC.getSingleton().getChatLVAdapter_other().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_other().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_other().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
        }

    }


    private DropdownListView mListView;
    private ChatLVAdapter mLvAdapter;


    /**
     * Builds an outgoing message from typed text, sends it through the adapter and copies it into
     * the current topic's list in NDGC; the caller appends it to infos.
     */
    private ChatInfo getChatInfoTo(String message) {
        ChatInfo info = new ChatInfo();
        info.content = message;
        xMainActivity.MessageId++;
        info.messageid = xMainActivity.MessageId;
        // Marks the message as sent from this side.
        info.fromOrTo = 1;
        info.UserID = PreferenceUtil.getString("id", "");
        info.userName = "";
        info.businessType = TOPIC_FORM_TAG;
        // The anonymous flag is set only while the anonymous toggle is on; otherwise the ChatInfo
        // default stays.
        if(nimingfasongTag) {
            info.isAnonymous = 1;
        }
        info.time = "";
        mLvAdapter.sendMessage(info, info.messageid, -1);

        /** 业务处理 **/
        List<ChatInfo> aChatInfos = new ArrayList<ChatInfo>();
        aChatInfos.add(info);
        // Uses the current topic tag, which also becomes businessType above, so the copy lands in
        // the topic the user selected.
        switch (TOPIC_FORM_TAG) {
            case "express"://快递
                NDGC.getSingleton().getChatLVAdapter_express().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_express().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_express().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
            case "zutuan":
                NDGC.getSingleton().getChatLVAdapter_zutuan().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_zutuan().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_zutuan().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
            case "pinche":
                NDGC.getSingleton().getChatLVAdapter_pinche().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_pinche().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_pinche().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
            case "runErrands":
                NDGC.getSingleton().getChatLVAdapter_arrand().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_arrand().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_arrand().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
            case "other":
                NDGC.getSingleton().getChatLVAdapter_other().addListData(aChatInfos);
                NDGC.getSingleton().getChatLVAdapter_other().notifyDataSetChanged();
                NDGC.getSingleton().getDropdownListViewObj_other().setSelection(130);
                NDGC.getSingleton().clearNdgc();
                break;
        }

        return info;
    }


    /**
     * 监听Activity布局时间回调接口
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {


        // A bottom edge that moves up by more than keyHeight shows the topic form; one that moves
        // down by more than that hides it. With oldBottom 1800 and bottom 1000 the 800 drop shows
        // it, and a zero edge on either side is ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            topic_form.setVisibility(View.VISIBLE);
            mListener.hideCompoent(false);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            topic_form.setVisibility(View.GONE);
            mListener.hideCompoent(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.chat_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Fills the emoji name list first because initViews, through InitViewPager and
        // getPagerCount, reads it.
        initStaticFaces();
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private RadioButton radio_btn_one;
    private RadioButton radio_btn_two;
    private RadioButton radio_btn_three;
    private RadioButton radio_btn_four;

    private String last_input = "";

    private View topic_form;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Saves the current text so its topic prefix can be swapped out instead of stacked.
        last_input = input.getText().toString();

        // Each branch sets the topic tag, colors the chosen button white and the rest gray, and
        // puts the topic label in quotes at the start of the input.
        if (radio_btn_one.getId() == checkedId) {
            TOPIC_FORM_TAG = "express";
            radio_btn_one.setTextColor(getResources().getColor(R.color.white));
            radio_btn_two.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_three.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_four.setTextColor(getResources().getColor(R.color.gray));
            // A prefix is four characters: a quote, two Chinese characters and a quote. If the
            // text starts with any of the five known labels it is replaced, so "\"代办\"hi" becomes
            // "\"快递\"hi"; otherwise the label is added in front.
            if(last_input.length() >= 4) {
                if (last_input.substring(0, 4).equals("\"快递\"") ||
                        last_input.substring(0, 4).equals("\"代办\"")||
                        last_input.substring(0, 4).equals("\"组团\"")||
                        last_input.substring(0, 4).equals("\"拼车\"")||
                        last_input.substring(0, 4).equals("\"其他\"")) {
                    input.setText("\"快递\"" + last_input.substring(4, last_input.length()));
                } else {
                    input.setText("\"快递\"" + last_input);
                }
            } else {
                input.setText("\"快递\"" + last_input);
            }
            // Puts the cursor at the end, after the text was replaced.
            input.setSelection(input.length());
        } else if (radio_btn_two.getId() == checkedId) {
            TOPIC_FORM_TAG = "runErrands";
            radio_btn_two.setTextColor(getResources().getColor(R.color.white));
            radio_btn_one.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_three.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_four.setTextColor(getResources().getColor(R.color.gray));

            if(last_input.length() >= 4) {
                if (last_input.substring(0, 4).equals("\"快递\"") ||
                        last_input.substring(0, 4).equals("\"代办\"")||
                        last_input.substring(0, 4).equals("\"组团\"")||
                        last_input.substring(0, 4).equals("\"拼车\"")||
                        last_input.substring(0, 4).equals("\"其他\"")) {
                    input.setText("\"代办\"" + last_input.substring(4, last_input.length()));
                } else {
                    input.setText("\"代办\"" + last_input);
                }
            } else {
                input.setText("\"代办\"" + last_input);
            }
            input.setSelection(input.length());
        } else if (radio_btn_three.getId() == checkedId) {
            TOPIC_FORM_TAG = "zutuan";
            radio_btn_three.setTextColor(getResources().getColor(R.color.white));
            radio_btn_one.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_two.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_four.setTextColor(getResources().getColor(R.color.gray));

            if(last_input.length() >= 4) {
                if (last_input.substring(0, 4).equals("\"快递\"") ||
                        last_input.substring(0, 4).equals("\"代办\"")||
                        last_input.substring(0, 4).equals("\"组团\"")||
                        last_input.substring(0, 4).equals("\"拼车\"")||
                        last_input.substring(0, 4).equals("\"其他\"")) {
                    input.setText("\"组团\"" + last_input.substring(4, last_input.length()));
                } else {
                    input.setText("\"组团\"" + last_input);
                }
            } else {
                input.setText("\"组团\"" + last_input);
            }
            input.setSelection(input.length());
        } else if (radio_btn_four.getId() == checkedId) {
            TOPIC_FORM_TAG = "pinche";
            radio_btn_four.setTextColor(getResources().getColor(R.color.white));
            radio_btn_three.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_one.setTextColor(getResources().getColor(R.color.gray));
            radio_btn_two.setTextColor(getResources().getColor(R.color.gray));
            if(last_input.length() >= 4) {
                if (last_input.substring(0, 4).equals("\"快递\"") ||
                        last_input.substring(0, 4).equals("\"代办\"")||
                        last_input.substring(0, 4).equals("\"组团\"")||
                        last_input.substring(0, 4).equals("\"拼车\"")||
                        last_input.substring(0, 4).equals("\"其他\"")) {
                    input.setText("\"拼车\"" + last_input.substring(4, last_input.length()));
                } else {
                    input.setText("\"拼车\"" + last_input);
                }
            } else {
                input.setText("\"拼车\"" + last_input);
            }
            input.setSelection(input.length());
        }
    }

    /**
     * 回调接口
     *
     */
    public interface LoadMoreData {
        /**
         * 加载更多数据填入listview中
         *
         * @param pageNum 页数
         * @param keyword  关键字, 可能为空
         * @param listView ListView组件
         */
        void LoadMoreData(int pageNum, String keyword, DropdownListView listView);
        /**
         * Called with false when the topic form or emoji panel is shown and with true when the
         * layout grows or the emoji panel closes.
         */
        void hideCompoent(boolean isShow);
    }

    private View chat_face_container;
    private View activityRootView;

    private ImageView chat_main_nimingfasong;
    @Override
    public void onClick(View v) {
        // Three clickable views share this handler: the anonymous toggle, the emoji button and the
        // send button.
        switch (v.getId()) {
            case R.id.chat_main_niming_rootview:
                // Flips the anonymous flag and swaps the checked or unchecked icon to match;
                // getChatInfoTo reads the flag.
                if(!nimingfasongTag) {
                    chat_main_nimingfasong.setImageResource(R.drawable.nimingxuanzhong);
                    nimingfasongTag = true;
                }else {
                    chat_main_nimingfasong.setImageResource(R.drawable.nimingweixuanzhong);
                    nimingfasongTag = false;
                }
                break;
            case R.id.chat_main_image_face:
                // Both branches hide the keyboard first, then change the panel's visibility 70 ms
                // later through mHandler.
                if (image_face_tag) {

                    image_face_tag = false;
                    InputHelper.getInstance(getActivity().getApplicationContext()).hideKeyboard(input);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chat_face_container.setVisibility(View.VISIBLE);
                        }
                    }, 70);

                    // Opening the emoji panel also hides the topic form.
                    topic_form.setVisibility(View.GONE);
                    mListener.hideCompoent(false);
                } else {
                    image_face_tag = true;
                    InputHelper.getInstance(getActivity().getApplicationContext()).hideKeyboard(input);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chat_face_container.setVisibility(View.GONE);
                        }
                    }, 70);
                    mListener.hideCompoent(true);
                }
                break;
            case R.id.chat_main_send_sms:
                // Empty input sends nothing; otherwise the message is built, appended, shown,
                // scrolled to, and the input is cleared.
                if (!TextUtils.isEmpty(input.getText().toString())) {
                    infos.add(getChatInfoTo(input.getText().toString()));
                    mLvAdapter.setList(infos);
                    mLvAdapter.notifyDataSetChanged();
                    mListView.setSelection(infos.size() - 1);
                    input.setText("");
                }
                break;
        }
    }

    /**
     * Keeps the dot row in step with the emoji page being shown; only page selection does
     * anything.
     */
    class PageChange implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                mDotsLayout.getChildAt(i).setSelected(false);
            }
            // Clears every dot and then selects the one whose index is the new page number.
            mDotsLayout.getChildAt(arg0).setSelected(true);
        }
    }

    /**
     * Empties the local message list and restarts paging at 2; the adapter is not notified here.
     */
    public void clearInfos() {
        infos.clear();
        pageCount = 2;
    }

    /**
     * Created on the fragment's creating thread, so what it 0 runs LoadMoreData there and then
     * advances pageCount, giving page 2, then 3, and so on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mListener.LoadMoreData(pageCount, "", mListView);
                    pageCount++;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // A short-lived thread only posts message 0; the load itself runs in mHandler's
        // handleMessage.
        new Thread() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage(0);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * State of the anonymous toggle, flipped in onClick and read when a message is built.
     */
    private boolean nimingfasongTag = false;//true,是;false否
}
