/*
 * Lists staff members (UserData) as expandable cards showing name, contact, address,
 * qualification, a read-only rating bar and a circular photo. A job status, fixed at construction,
 * decides whether the rating section or the give-rating section is shown. expandedPosition marks
 * the single open card. A tap on a row calls notifyItemChanged on the old and new positions, and
 * onBindViewHolder redraws the arrow and details panel from that field. Taps on the phone number
 * and on the give-rating button go to the OnStaffDetailsListener.
 */
package com.jalsavex.securityonstandby.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jalsavex.securityonstandby.R;
import com.jalsavex.securityonstandby.model.cache.Qualification;
import com.jalsavex.securityonstandby.model.login.UserData;
import com.jalsavex.securityonstandby.util.Utils;
import com.jalsavex.securityonstandby.util.listner.OnStaffDetailsListener;

import java.util.List;

public class StaffDetailsListAdapter extends RecyclerView.Adapter<StaffDetailsListAdapter.ViewHolder>  implements View.OnClickListener {

    private final Context mContext;
    private List<UserData> mStaffdetailList;
    private List<Qualification> mQualification;
    /**
     * Replaced by the constructor argument. It is read on every bind to choose which rating layout
     * is visible.
     */
    private int jobStatus=1;
    /**
     * -1 means no card is expanded.
     */
    private int expandedPosition = -1;
    /**
     * Receives give-rating clicks with the staff id, and dialer requests with the shown phone
     * number.
     */
    private OnStaffDetailsListener mListener;

    public StaffDetailsListAdapter(Context context,List<UserData> staffdetailList,int jobSts,List<Qualification> qualification,OnStaffDetailsListener listener) {
        mStaffdetailList = staffdetailList;
        jobStatus=jobSts;
        mQualification=qualification;
        mContext=context;
        mListener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_staff_details_list, parent, false);
        ViewHolder vH = new ViewHolder(view);
        // The adapter itself is the click listener for every row. The tag holds the holder so
        // onClick can find the row's position.
        view.setOnClickListener(this);
         vH.itemView.setTag(vH);
        return vH;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final UserData staff = mStaffdetailList.get(position);
        holder.tvStaffName.setText(staff.fullName);
        holder.tvContact.setText(staff.mobileNo);
        holder.tvAddress.setText(staff.address);

        // Utils resolves the staff member's qualification against the list passed in. An empty
        // result shows "Not available".
        String qualification=Utils.getQualification(mQualification,staff.qualification);
        holder.tvQualification.setText(TextUtils.isEmpty(qualification)?"Not available":qualification);
        // Both the text and the stars are worked out by Utils from the same three rating fields.
        holder.tvRatingValue.setText(Utils.getRating(staff.rating,staff.totalRatingValue,staff.totalRatedBy));
        holder.rBarStaff.setRating(Utils.getRatingStars(staff.rating,staff.totalRatingValue,staff.totalRatedBy));//rating bar value
        holder.rBarStaff.setClickable(false);
        // As an indicator, the bar shows the value but ignores touch input.
        holder.rBarStaff.setIsIndicator(true);//use :only for update rating bar value
        updatePic(mContext,staff.profilePic,holder.ivStaffPhoto);

        // Job status 1 or 2: show the current rating
        if(jobStatus==1 || jobStatus==2){
            Utils.showView(holder.llRatingLayout);
            Utils.hideView(holder.llGiveRatingLayout);
        }else{
            Utils.hideView(holder.llRatingLayout);
        }


        // Job status 5: allow giving a rating
        if(jobStatus==5){
            Utils.showView(holder.llGiveRatingLayout);
        }else{
            Utils.hideView(holder.llGiveRatingLayout);
        }



        // Every bind resets the arrow and details panel, so a recycled view never keeps another
        // row's expanded state.
        if (position == expandedPosition) {
            holder.mArrow.setImageResource(R.drawable.up_arrow);
            Utils.showView(holder.llStaffDetails);
        } else {
            holder.mArrow.setImageResource(R.drawable.down_arrow);
            Utils.hideView(holder.llStaffDetails);
        }
        // Set again on every bind, so the button always reports the staff member now shown in this
        // row.
        holder.btnGiveRating.setOnClickListener(v -> {
            mListener.onGiveRatingClick(staff.id);
        });

        // Sends the displayed text, the bound mobileNo, to the listener.
        holder.tvContact.setOnClickListener(view -> mListener.onOpenDialer(holder.tvContact.getText().toString()));

    }

    @Override
    public int getItemCount() {
        return mStaffdetailList.size();
    }

    @Override
    public void onClick(View view) {
        // Reads back the holder stored as the row's tag in onCreateViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();
        // Check for an expanded view, collapse if you find one
        if (expandedPosition >= 0) {
            notifyItemChanged(expandedPosition);
        }
        // Set the current position to "expanded"
        expandedPosition = holder.getPosition();
        // Tapping the card that is already open leaves it open. For example, with card 2 open,
        // tapping card 2 sets expandedPosition to 2 again and redraws it expanded. Tapping card 4
        // redraws card 2 collapsed and card 4 expanded.
        notifyItemChanged(expandedPosition);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final ImageView ivStaffPhoto;
        final ImageView mArrow;
        final TextView tvStaffName;
        final TextView tvContact;
        final TextView tvAddress;
        final TextView tvQualification;

        final LinearLayout llRatingLayout;
        final RatingBar rBarStaff;
        final TextView tvRatingValue;

        final LinearLayout llGiveRatingLayout;
        final LinearLayout llStaffDetails;
        final Button btnGiveRating;

        ViewHolder(View view) {
            super(view);
            mView = view;
            ivStaffPhoto = mView.findViewById(R.id.ivStaffPhoto);
            mArrow = mView.findViewById(R.id.arrow);
            tvStaffName = mView.findViewById(R.id.tvStaffName);
            tvContact = mView.findViewById(R.id.tvContact);
            tvAddress = mView.findViewById(R.id.tvAddress);
            tvQualification = mView.findViewById(R.id.tvQualification);

            llRatingLayout = mView.findViewById(R.id.llRatingLayout);
            rBarStaff = mView.findViewById(R.id.rBarStaff);
            tvRatingValue = mView.findViewById(R.id.tvRatingValue);

            llGiveRatingLayout = mView.findViewById(R.id.llGiveRatingLayout);
            llStaffDetails = mView.findViewById(R.id.llStaffDetails);
            btnGiveRating= mView.findViewById(R.id.btnGiveRating);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvStaffName.getText() + "'";
        }
    }

    /**
     * Loads the photo with Glide as a bitmap, with no animation or transformation. The target
     * wraps the bitmap in a circular RoundedBitmapDrawable before setting it on the ImageView.
     */
    private  void updatePic(final Context context,String picUrl,final ImageView imageView){
        Glide.with(context)
                .asBitmap()
                .load(picUrl)
                .apply(new RequestOptions().dontAnimate().dontTransform())
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Rounds the bitmap into a circle that fits its shorter side.
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}
