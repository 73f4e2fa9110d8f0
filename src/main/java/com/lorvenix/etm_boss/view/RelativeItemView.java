/*
 * A list row that can hold a circular image, an icon text, a title with a tip below it, a number
 * and a tip on the right, and an arrow icon. Content comes from XML attributes read in initView or
 * from the setters. Every setter except setTitle also forces its view VISIBLE, so a hidden child
 * appears once it is filled. A click anywhere on the row goes to the OnLayoutClickListener when
 * one is set.
 */
package com.lorvenix.etm_boss.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvenix.etm_boss.R;

/**
 * 一个可以设置 图标 标题 提示 数字 和右侧箭头的个人信息界面. 详细内容见各自 Api
 * 通过onlayoutClick设置整个布局的点击事件
 */

public class RelativeItemView extends LinearLayout {
    private CircleImageView imageView;

    private TextView title;

    private TextView tips;

    private TextView nums;

    private MyTextView leftIcon;

    private MyTextView rightInIcon;

    private TextView rightTips;

    private OnLayoutClickListener onLayoutClickListener;

    public RelativeItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public RelativeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public RelativeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * 项目的基本配置
     *
     * @param attrs
     */
    public void initView(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children, so the findViewById calls below
        // find them directly.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.relative_item_view, this);

        imageView = (CircleImageView) findViewById(R.id.left_image);
        title = (TextView) findViewById(R.id.center_text_up);
        tips = (TextView) findViewById(R.id.center_text_bot);
        nums = (TextView)findViewById(R.id.right_text);
        leftIcon = (MyTextView) findViewById(R.id.left_icon);
        rightInIcon = (MyTextView) findViewById(R.id.right_icon);
        rightTips = (TextView) findViewById(R.id.right_tips);

        // The one-argument constructor passes null, so XML attributes are skipped and only the
        // setters configure the row.
        if (attrs != null) {  //获取自定属性的方法
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RelativeItemView);

            int N = typedArray.getIndexCount();
            // getIndexCount counts only the attributes actually set, and getIndex gives each one's
            // position in the RelativeItemView styleable array. The case labels 0 to 3 are those
            // positions, so they follow the order in which the styleable declares its attributes.
            for (int i = 0; i < N; i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    case 0:
                        Drawable d = typedArray.getDrawable(0);
                        if (d != null) {
                            imageView.setVisibility(VISIBLE);
                            imageView.setImageDrawable(d);
                        }
                        break;
                    case 1:
                        // This local variable shadows the field, which is why the field is reached
                        // through this.title.
                        CharSequence title = typedArray.getText(1);
                        if (title != null) {
                            this.title.setText(title);
                        }
                        break;
                    case 2:
                        CharSequence text = typedArray.getText(2);
                        if (text != null) {
                            leftIcon.setVisibility(VISIBLE);
                            leftIcon.setText(text);
                        }
                        break;
                    case 3:
                        // A result of 0 means the attribute is absent or not a resource reference.
                        // A non-zero id is resolved as a color and used as the left icon's text
                        // color.
                        int bgResid = typedArray.getResourceId(3, 0);
                        if (bgResid != 0) {
                            leftIcon.setVisibility(VISIBLE);
                            leftIcon.setTextColor(getResources().getColor(bgResid));
                        }
                        break;
                }
            }
            // recycle returns the TypedArray to a shared pool, so it must not be read after this
            // line.
            typedArray.recycle();
        }
        // The stored listener is read on each click, so it can be attached after inflation.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLayoutClickListener != null){
                    onLayoutClickListener.onClick(v);
                }
            }
        });

    }


    public void setImageView(int resid){
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resid);
    }

    /**
     * Takes a string resource id and shows it as the icon's text, whereas setImageView takes a
     * drawable resource.
     */
    public void setLeftIcon(int resid){
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setText(getResources().getString(resid));
    }

    public void setTitle(int resid){
        title.setText(getResources().getString(resid));
    }

    public void setTitle(String title){
        this.title.setText(title);
    }

    /**
     * Sets a background drawable resource, unlike the XML attribute at position 3, which changes
     * the text color.
     */
    public void setLeftIconBg(int resid){
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setBackgroundResource(resid);
    }

    public void setTips(String tips){
        this.tips.setVisibility(VISIBLE);
        this.tips.setText(tips);
    }

    public void setTips(int resid){
        tips.setVisibility(VISIBLE);
        tips.setText(getResources().getString(resid));
    }

    /**
     * The value is shown as given, so the caller does any number formatting.
     */
    public void setNums(String num){
        nums.setVisibility(VISIBLE);
        nums.setText(num);
    }

    public void setRightTips(String text){
        rightTips.setVisibility(VISIBLE);
        rightTips.setText(text);
    }

    public void setRightInIcon(int resid){
        rightInIcon.setVisibility(VISIBLE);
        rightInIcon.setText(getResources().getString(resid));
    }

    public void setOnLayoutClickListener(OnLayoutClickListener onLayoutClickListener){
        this.onLayoutClickListener = onLayoutClickListener;
    }

    public interface OnLayoutClickListener{
        void onClick(View v);
    }
}
