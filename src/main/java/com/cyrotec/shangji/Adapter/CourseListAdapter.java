/*
 * Supplies ListView rows for a list of courses, each showing the title, a start-to-end time range,
 * a yuan-prefixed price and a cover image loaded from a URI. getCount, getItem and getItemId read
 * straight from the list passed to the constructor, which the adapter holds by reference. getView
 * reuses a recycled row when one is offered and fills the cached ViewHolder's views from the
 * Course at that position.
 */
package com.cyrotec.shangji.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrotec.shangji.Bean.Course;
import com.cyrotec.shangji.R;
import com.cyrotec.shangji.Utils.DateUtil;
import com.cyrotec.shangji.Utils.ImageLoadHandlerFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;

import java.util.Date;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {

    private Context context;
    private List<Course> courseList;
    private ImageLoader imageLoader;

    /**
     * Creates an image loader for this context and attaches a load handler that
     * ImageLoadHandlerFactory builds for the same context.
     */
    public CourseListAdapter(Context context, List<Course> list){

        this.context = context;
        this.courseList = list;

        imageLoader = ImageLoaderFactory.create(context);
        imageLoader.setImageLoadHandler(ImageLoadHandlerFactory.createHander(context));
    }

    @Override
    public int getCount() {
        return courseList.size();
    }

    @Override
    public Object getItem(int position) {
        return courseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id matches the same course only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(this.context);


        final Course course = this.courseList.get(position);

        // A row is inflated only when there is no recycled view; its ViewHolder is stored as the
        // tag so later calls skip the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.course_fragment_list, parent, false);

            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();


        viewHolder.name.setText(course.getTitle());

        // course times are stored in seconds
        Date date_start = null;
        Date date_end = null;
        try{
            // Seconds are scaled to milliseconds for Date, e.g. 1500000000 becomes 1500000000000
            // ms.
            date_start = new Date(course.getCourse_time().longValue()*1000L);
            date_end = new Date(course.getCourse_time_end().longValue()*1000L);
        }catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String time = DateUtil.getDateInterval(date_start,date_end);
        viewHolder.time.setText(time);


        viewHolder.pay.setText("￥"+course.getPrice());

        // The cover string is parsed as a URI and given to the Fresco view, which fetches and
        // shows the image.
        viewHolder.cover_Img.setImageURI(Uri.parse(course.getCover_img()));


        return convertView;
    }




    private static class ViewHolder{

        public SimpleDraweeView cover_Img;

        public TextView name;

        public TextView time;

        public TextView pay;

        public ViewHolder(View view){
            cover_Img = (SimpleDraweeView) view.findViewById(R.id.iv_course_fragment_list_cover_img);

            name = (TextView) view.findViewById(R.id.tv_course_fragment_list_name);

            time = (TextView) view.findViewById(R.id.tv_course_fragment_list_time);

            pay = (TextView) view.findViewById(R.id.tv_course_fragment_list_pay);

        }
    }


}
