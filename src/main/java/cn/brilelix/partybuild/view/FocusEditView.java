/*
 * A compound input field made of an EditText, an optional head icon, a clear (tail) image and an
 * underline, inflated from view_focusedit and configured from XML attributes read in the
 * constructor. init adds the inflated layout and then applies the stored attribute values to each
 * child view. Focus changes recolour the underline and show the clear image only while the field
 * is focused and has text. Typing shows or hides the clear image by content, except for the one
 * change made by setText when its flag is set. FocusEditViewHelper offers a few setters for
 * changing the look after construction.
 */
package cn.brilelix.partybuild.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.util.Loger;

public class FocusEditView extends LinearLayout {

    // 默认配置
    private static final int DEFAULT_TEXT_SIZE = 12;                          // 内容默认文本大小
    private static final int DEFAULT_TEXT_COLOR = Color.BLACK;              // 内容默认文本颜色
    private static final int DEFAULT_LINE_COLOR = Color.argb(255,168,168,168);              // 默认下划线颜色
    private static final int DEFAULT_LINE_FOCUS_COLOR = Color.argb(255,216,216,216);                // 默认下划线焦点颜色
    private static final boolean DEFAULT_HIDE_DEL_IMAGE = false;              // 默认是否隐藏清空内容图片
    /**
     * Both image defaults point to the same drawable, so a view without a headImage attribute
     * shows that icon at the head unless headImageHide is set.
     */
    private static final int DEFAULT_HEAD_IMAGE_RES = R.drawable.del;             // 默认头部图片
    private static final int DEFAULT_TAIL_IMAGE_RES = R.drawable.del;       // 默认清空图片
    private static final int DEFAULT_INPUT_TYPE = InputType.TYPE_CLASS_TEXT;  // 默认输入类型


    /**
     * One-shot flag: when true, the next onTextChanged resets it and skips the clear-image update.
     * setText sets it even when content is null and the text is not changed, in which case the
     * skip applies to the next edit instead.
     */
    private boolean stepListener;

    private Context mContext;

    private EditText mEditText;
    private ImageView mTailImageVIew;
    private ImageView mHeadImageVIew;
    private View mLine;

    // 内容控件相关
    private int mTextSize;
    private int mTextColor;
    private int mLineColor;
    private int mLineFocusColor;
    private boolean hideDelImage;
    private boolean hideHeadImage;
    private int inputType;
    private int headRes;
    private int tailRes;
    private String hintText;
    private int mTextHintColor;
    private boolean noLine;
    private FocusEditViewHelper mFocusEditViewHelper;

    public FocusEditView(Context context) {
        this(context, null);
    }

    public FocusEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mFocusEditViewHelper = new FocusEditViewHelper();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.focus_edit_view, defStyleAttr, 0);

        // Read as a plain integer, not a dimension, and applied later in sp units by setEditText.
        mTextSize = typedArray.getInt(R.styleable.focus_edit_view_content_size,
                DEFAULT_TEXT_SIZE);

        mTextColor = typedArray.getColor(R.styleable.focus_edit_view_content_color, DEFAULT_TEXT_COLOR);
        mTextHintColor = typedArray.getColor(R.styleable.focus_edit_view_content_hint_color, DEFAULT_TEXT_COLOR);
        mLineColor = typedArray.getColor(R.styleable.focus_edit_view_line_color, DEFAULT_LINE_COLOR);
        mLineFocusColor = typedArray.getColor(R.styleable.focus_edit_view_line_focus_color, DEFAULT_LINE_FOCUS_COLOR);
        hideDelImage = typedArray.getBoolean(R.styleable.focus_edit_view_delImageHide, DEFAULT_HIDE_DEL_IMAGE);
        // Shares DEFAULT_HIDE_DEL_IMAGE as its default, so the head icon is shown unless the
        // attribute says otherwise.
        hideHeadImage = typedArray.getBoolean(R.styleable.focus_edit_view_headImageHide, DEFAULT_HIDE_DEL_IMAGE);
        inputType = typedArray.getInt(R.styleable.focus_edit_view_inputType, DEFAULT_INPUT_TYPE);
        headRes = typedArray.getResourceId(R.styleable.focus_edit_view_headImage, DEFAULT_HEAD_IMAGE_RES);
        tailRes = typedArray.getResourceId(R.styleable.focus_edit_view_tailImage, DEFAULT_TAIL_IMAGE_RES);
        // Null when the attribute is absent, which leaves the field with no hint.
        hintText = typedArray.getString(R.styleable.focus_edit_view_hintText);
        noLine = typedArray.getBoolean(R.styleable.focus_edit_view_noLine, false);
        typedArray.recycle();
        init();
        Loger.d("noLine--->>> "+noLine);
    }

    private void init() {

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        // Inflated with no parent, so the root's own layout params are dropped and lp below sizes
        // it inside this LinearLayout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_focusedit, null);

        mEditText = (EditText) v.findViewById(R.id.edit);
        mTailImageVIew = (ImageView) v.findViewById(R.id.tail);
        mHeadImageVIew = (ImageView) v.findViewById(R.id.head);
        mLine = v.findViewById(R.id.line);

        addView(v, lp);

        // The text watcher and focus listener are attached before any text is set, so later text
        // set through setText also passes through TextWatcherImpl.
        setEditText();
        setTailImageVIew();
        setHeadImageVIew();
        setLine();
    }

    private void setLine() {
        // The colour is set even when the line is hidden, and focus changes keep recolouring it.
        if (noLine){
            mLine.setVisibility(GONE);
        }
        mLine.setBackgroundColor(mLineColor);
    }


    private void setTailImageVIew() {
        // When hideDelImage is set at construction, the tail view gets neither an image nor a
        // click listener, and showImage keeps it invisible.
        if (!hideDelImage) {
            mTailImageVIew.setImageResource(tailRes);
            mTailImageVIew.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the image before clearing; the clear then raises onTextChanged with
                    // empty text, which hides it again unless stepListener skips that call.
                    showImage(INVISIBLE);
                    mEditText.setText("");
                }
            });
        }
    }

    private void setHeadImageVIew() {
        if (hideHeadImage) {
            mHeadImageVIew.setVisibility(GONE);
        } else {
            mHeadImageVIew.setVisibility(VISIBLE);
            mHeadImageVIew.setImageResource(headRes);
        }
    }

    private void setEditText() {
        mEditText.setHint(hintText);
        mEditText.setInputType(inputType);
        mEditText.setTextColor(mTextColor);
        mEditText.setHintTextColor(mTextHintColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        mEditText.addTextChangedListener(new TextWatcherImpl());
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLine.setBackgroundColor(mLineFocusColor);
                } else {
                    mLine.setBackgroundColor(mLineColor);
                }

                // The clear image needs both focus and non-empty text, so losing focus always
                // hides it.
                if (hasFocus && mEditText.getText().length() > 0) {
                    showImage(VISIBLE);
                } else {
                    showImage(INVISIBLE);
                }
            }
        });
    }

    private void showImage(int show) {
        // hideDelImage overrides every request, so once FocusEditViewHelper.setHideDelImage has
        // run, the next call hides the image even if it was created with a click listener.
        if (hideDelImage){
            mTailImageVIew.setVisibility(INVISIBLE);
        }else {
            mTailImageVIew.setVisibility(show);
        }
    }

    public void setText(String content) {
        setText(content,false);
    }

    /**
     * EditText.setText fires the watcher synchronously, so with the flag set this change leaves
     * the clear image as it was. The cursor is then moved to the end of the new text.
     */
    public void setText(String content,boolean stopTextChangedListener) {
        stepListener = stopTextChangedListener;
        if (mEditText != null && content != null) {
            mEditText.setText(content);
            mEditText.setSelection(content.length());
        }
    }

    public String getText() {
        // Returns trimmed text, so input made only of spaces reads as empty.
        return mEditText != null ? mEditText.getText().toString().trim() : "";
    }

    class TextWatcherImpl implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Loger.d("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Loger.d("onTextChanged");
            if (stepListener) {
                stepListener = false;
                return;
            }

            // Unlike the focus listener, this check ignores focus, so setText on an unfocused
            // field with non-empty content shows the clear image.
            if (s.length() > 0) {
                showImage(VISIBLE);
            } else {
                showImage(INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Loger.d("afterTextChanged");
        }
    }

    public FocusEditViewHelper getFocusEditViewHelper() {
        return mFocusEditViewHelper;
    }

    /**
     * An inner class tied to its FocusEditView; the private constructor means the only instance is
     * the one the view creates in its constructor.
     */
    public class FocusEditViewHelper {

        private FocusEditViewHelper() {

        }

        /**
         * 设置无下划线
         */
        public void setNoLine() {
            if (mLine != null) {
                mLine.setVisibility(GONE);
            }
        }

        /**
         * 设置下划线颜色
         */
        public void setLineColor(int lineColor) {
            if (mLine != null) {
                mLine.setBackgroundColor(lineColor);
            }
        }

        /**
         * 设置输入框字体大小
         */
        public void setEditTextSize(float size) {
            // setTextSize(float) takes sp, the same unit that setEditText applies to the
            // content_size attribute.
            mEditText.setTextSize(size);
        }

        /**
         * 设置隐藏删除图标
         */
        public void setHideDelImage() {
            // Only sets the flag; the tail image keeps its current visibility and click listener
            // until the next showImage call hides it.
            hideDelImage = true;
        }

    }

}
