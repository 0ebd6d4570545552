/*
 * Shows each Rating as a title with two radio buttons. The buttons' labels and tag values come
 * from the first two entries of the rating's dropDownArray. The chosen button's tag is written
 * back into rating.selectedValue, so the list itself holds the answers across scrolling. Each
 * change is also reported to the OnRatingListener with the rating's apiInputKey, the value and the
 * row position.
 */
package com.jalsavex.securityonstandby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.model.cache.Rating;
import com.jalsavex.securityonstandby.util.listner.OnRatingListener;

import java.util.List;

public class RateStaffAdapter extends RecyclerView.Adapter<RateStaffAdapter.ViewHolder> {

    private final OnRatingListener mListner;
    /**
     * Its Rating objects are changed in place when the user picks an answer.
     */
    private List<Rating> mRatingData;

    public RateStaffAdapter(List<Rating> items, OnRatingListener listner) {
        mRatingData = items;
        mListner = listner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Rating rating = mRatingData.get(position);
        holder.tvRatingTitle.setText(rating.title);
        // At least two options are needed. With fewer, the buttons keep the text and tags of the
        // layout or of the last rating bound to this row, and options past the second are never
        // shown.
        if (rating.dropDownArray != null && rating.dropDownArray.size() > 1) {
            holder.rbYes.setText(rating.dropDownArray.get(0).label);
            holder.rbYes.setTag(rating.dropDownArray.get(0).value);
            holder.rbNo.setText(rating.dropDownArray.get(1).label);
            holder.rbNo.setTag(rating.dropDownArray.get(1).value);
        }

        // A recycled row shows this question's own answer. The listener is removed while the
        // check is restored, then replaced, so the row reports the rating and position it was
        // last bound to.
        holder.rgRating.setOnCheckedChangeListener(null);
        holder.rgRating.clearCheck();
        // selectedValue must not be null, because equals is called on it. A value that matches
        // neither tag leaves both buttons unchecked.
        if (rating.selectedValue.equals(holder.rbYes.getTag()))
            holder.rgRating.check(R.id.rbYes);
        else if (rating.selectedValue.equals(holder.rbNo.getTag()))
            holder.rgRating.check(R.id.rbNo);
        holder.rgRating.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            RadioButton radioButton = radioGroup.findViewById(checkedId);
            // The null checks skip a call with no matching view, such as id -1 after a cleared
            // check, and buttons without a tag.
            if (radioButton != null && radioButton.getTag() != null) {
                rating.selectedValue = (String) radioButton.getTag();
                // The position passed is the one captured at bind time.
                mListner.onRateChange(rating.apiInputKey, (String) radioButton.getTag(),position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRatingData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView tvRatingTitle;
        final RadioGroup rgRating;
        final RadioButton rbYes;
        final RadioButton rbNo;

        ViewHolder(View view) {
            super(view);
            mView = view;
            tvRatingTitle = mView.findViewById(R.id.tvRatingTitle);
            rgRating = mView.findViewById(R.id.rgRating);
            rbYes = mView.findViewById(R.id.rbYes);
            rbNo = mView.findViewById(R.id.rbNo);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvRatingTitle.getText() + "'";
        }
    }
}
