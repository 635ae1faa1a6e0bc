/*
 * Small label that shows a user's age beside a gender icon and switches the icon, its oval and the
 * outer background shape between a female and a male style. The constructor reads the
 * bb_show_color_text attribute, then inflates the layout and caches its three children, so
 * setGenderAndAge works any time after construction. showColorText only decides whether the age
 * text is recolored; the drawables change either way.
 */
package com.pelvebex.chat.bambu.module_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.bb_model.enums.user.BambuGenderEnum;


public class BambuGenderAgeView extends RelativeLayout {

    public boolean showColorText = true;
    public TextView ageText;
    public ImageView genderIcon;
    public View bgView;

    public BambuGenderAgeView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public BambuGenderAgeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Reads index 0 of R.styleable.BambuGenderAgeView. When the attribute is absent, showColorText stays true.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray bambuTypeArray = context.obtainStyledAttributes(attrs, R.styleable.BambuGenderAgeView);
        showColorText = bambuTypeArray.getBoolean(R.styleable.BambuGenderAgeView_bb_show_color_text, true);
        bambuTypeArray.recycle();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bambu_lyt_label_gender_and_age, this, true);
        bgView = findViewById(R.id.v_bg);
        ageText = findViewById(R.id.tv_user_age);
        genderIcon = findViewById(R.id.tv_user_gender_icon);
    }

    public void setGenderAndAge(int sex, int age) {
        ageText.setText(String.valueOf(age));
        // Only a sex value that BambuGenderEnum.valueOf maps to FEMALE takes the pink branch;
        // every other result of valueOf gets the male styling.
        if (BambuGenderEnum.valueOf(sex) == BambuGenderEnum.FEMALE) {
            // With showColorText false the age keeps whatever text color it already had, from the
            // layout or from an earlier call.
            if (showColorText) ageText.setTextColor(getResources().getColor(R.color.bambuColorPinkFemale));
            genderIcon.setBackgroundResource(R.drawable.bambu_oval_gender_female);
            genderIcon.setImageDrawable(getContext().getDrawable(R.mipmap.bambu_ic_gender_female));
            bgView.setBackground(getContext().getDrawable(R.drawable.bambu_shape_corner_gender_age_female));
        } else {
            if (showColorText) ageText.setTextColor(getResources().getColor(R.color.bambuColorBlueMale));
            genderIcon.setBackgroundResource(R.drawable.bambu_oval_gender_male);
            genderIcon.setImageDrawable(getContext().getDrawable(R.mipmap.bambu_ic_gender_male));
            bgView.setBackground(getContext().getDrawable(R.drawable.bambu_shape_corner_gender_age_male));
        }
    }

}
