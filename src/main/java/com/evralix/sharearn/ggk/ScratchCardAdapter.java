/*
 * Shows ScratchCard items in a RecyclerView and picks one of three item layouts from each card's
 * type. Ad-style cards show a poster, random cards show a bonus figure and a poster, and the
 * weekly sign-in card shows a lock and progress text. The adapter copies the given list into its
 * own list, so later changes to the caller's list do not reach it; removeCard drops a card and
 * notifies the view. Every bound row forwards a tap to OnCardClickListener with the card at that
 * position.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.bean.ScratchCard;
import com.evralix.sharearn.base.widgets.NumberTextView;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ScratchCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ScratchCard> cards = new ArrayList<>();
    private OnCardClickListener listener;

    /**
     * Receives the tapped card; if the listener passed in is null, taps do nothing.
     */
    public interface OnCardClickListener{
        void onCardClick(ScratchCard card);
    }

    public ScratchCardAdapter(Context context, List<ScratchCard> cards, OnCardClickListener listener){
        super();
        this.context = context;
        this.listener = listener;
        this.cards.addAll(cards);
    }


    /**
     * Matching is by id rather than by reference, so a card read back from an Intent extra, which
     * is a different object, still matches. Only the first card with an equal id is removed, and
     * nothing happens if none matches.
     */
    public void removeCard(ScratchCard card){
        for(int i = 0; i < cards.size();i++){
            ScratchCard id = cards.get(i);
            if(id.getId().equals(card.getId())){
                cards.remove(i);
                // notifyItemRemoved with the index updates just that row. The break stops the
                // loop, whose index would no longer line up with the shortened list.
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The card's type is used as the view type, so onCreateViewHolder receives the same
        // constants it branches on.
        ScratchCard card = cards.get(position);
        return card.getType();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=null;
        RecyclerView.ViewHolder holder = null;

        // Four ad-style types share one layout and holder, and the two random types share another.
        if(viewType == ScratchCard.TYPE_IAD_1 ||
                viewType == ScratchCard.TYPE_IAD_2 ||
                viewType == ScratchCard.TYPE_KOUHONG ||
                viewType == ScratchCard.TYPE_FLYBIRD){
            v= LayoutInflater.from(context).inflate(R.layout.ggk_iad,parent,false);
            holder=new IADViewHolder(v);
        }else if(viewType == ScratchCard.TYPE_RANDOM ||
                viewType == ScratchCard.TYPE_RANDOM_NOAD){
            v= LayoutInflater.from(context).inflate(R.layout.ggk_random,parent,false);
            holder=new RandomCardViewHolder(v);
        }else if(viewType == ScratchCard.TYPE_LOGIN_3){
            v= LayoutInflater.from(context).inflate(R.layout.ggk_3days,parent,false);
            holder=new Login3DaysViewHolder(v);
        }
        if (v != null)
            v.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ScratchCard card = cards.get(position);

        if(getItemViewType(position) == ScratchCard.TYPE_RANDOM ||
                getItemViewType(position) == ScratchCard.TYPE_RANDOM_NOAD){
            RandomCardViewHolder rchld = (RandomCardViewHolder)holder;
            // Integer division drops the remainder: a bonus cover of 250 is shown as 2.
            rchld.bonus.setText(String.valueOf(card.getBonusCover() / 100));
            rchld.bonusToString.setText(card.toString());
            rchld.poster.setImageResource(card.getPoster());
        }else if(getItemViewType(position) == ScratchCard.TYPE_IAD_1 ||
                getItemViewType(position) == ScratchCard.TYPE_IAD_2 ||
                getItemViewType(position) == ScratchCard.TYPE_KOUHONG ||
                getItemViewType(position) == ScratchCard.TYPE_FLYBIRD){
            IADViewHolder hr = (IADViewHolder)holder;
            hr.poster.setImageResource(card.getPoster());
        }else if(getItemViewType(position) == ScratchCard.TYPE_LOGIN_3){
            Login3DaysViewHolder lhr = (Login3DaysViewHolder)holder;
            String summary = "";

            // The weekly sign-in count is read at bind time, so the row changes only when it is
            // rebound. For example, 2 days shows the lock and the progress text with 2/3, while 3
            // or more days hides the lock and shows the unlocked text.
            int week_days = SEApplication.getWeekSignInDays();
            if (week_days < 3) {//三天没领
                lhr.lock.setVisibility(View.VISIBLE);
                summary = String.format("本周签到3天后解锁(%d/3)", week_days);
            } else {//三天都领过
                lhr.lock.setVisibility(View.GONE);
                summary = "本周签到大奖已解锁";
            }
            lhr.summary.setText(summary);
        }
        // A new listener is set on every bind, replacing the one from the row's previous position,
        // so a recycled row always reports the card it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCardClick(card);
                }
            }
        });
    }


    class PlainViewHolder extends RecyclerView.ViewHolder {
        public PlainViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * ButterKnife.bind fills poster from ggk_poster as a GifImageView, the type its binding casts
     * to.
     */
    class IADViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ggk_poster)
        GifImageView poster;
        public IADViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class RandomCardViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ggk_bonus)
        NumberTextView bonus;
        @BindView(R.id.ggk_tostring)
        TextView bonusToString;
        @BindView(R.id.ggk_poster)
        ImageView poster;

        public RandomCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class Login3DaysViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ggk_3days_lock)
        ImageView lock;
        @BindView(R.id.ggk_3days_summary)
        TextView summary;

        public Login3DaysViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
