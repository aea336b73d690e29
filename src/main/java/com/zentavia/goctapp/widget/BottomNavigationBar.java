/*
 * Inflates five tab layouts into itself and paints a white, shadowed background shape under them.
 * The shape is flat along the top at 28 dp, has a rounded bump rising near the middle, and is
 * filled down to 61 dp. Each tab sends its clicks to this view's onClick.
 */
package com.zentavia.goctapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.zentavia.goctapp.R;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {
    private Paint paint;
    private Path path;
    /**
     * Screen width in pixels, not the view's own width, so the contour assumes the bar spans the
     * full screen.
     */
    private float width;

    private LinearLayout index_layout;
    private LinearLayout news_layout;
    private LinearLayout yw_layout;
    private LinearLayout work_layout;
    private LinearLayout my_layout;

    public BottomNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 初始化畫板
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 初始化路徑
        this.path = new Path();
        // 設置畫板風格
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 設置畫板的顏色
        this.paint.setColor(Color.WHITE);

        View inflate = LayoutInflater.from(context).inflate(R.layout.bottom_navigator, this);

        index_layout = inflate.findViewById(R.id.index_layout);
        news_layout = inflate.findViewById(R.id.news_layout);
        yw_layout = inflate.findViewById(R.id.yw_layout);
        work_layout = inflate.findViewById(R.id.work_layout);
        my_layout = inflate.findViewById(R.id.my_layout);

        // LinearLayout skips onDraw by default; without this call the background shape would never
        // be painted.
        setWillNotDraw(false);
        width = getResources().getDisplayMetrics().widthPixels;

        index_layout.setOnClickListener(this::onClick);
        news_layout.setOnClickListener(this::onClick);
        yw_layout.setOnClickListener(this::onClick);
        work_layout.setOnClickListener(this::onClick);
        my_layout.setOnClickListener(this::onClick);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.white));  // 设置前景色为白色
        // 设置阴影，color是阴影的颜色
        paint.setShadowLayer(30, 0, 20, Color.BLACK);  //设置阴影
        // 从左边开始画背景轮廓，中间向上凸起
        // The contour is built anew on each draw.
        this.path.reset();
         this.path.moveTo(0, ConvertUtils.dp2px(28));
         this.path.lineTo(ConvertUtils.dp2px(150), ConvertUtils.dp2px(28));
        this.path.quadTo(width/2 - ConvertUtils.dp2px(30), ConvertUtils.dp2px(28), width/2 - ConvertUtils.dp2px(25),  ConvertUtils.dp2px(8));
          // Example on a 1080 pixel wide screen at density 3: the first curve runs from (450, 84)
          // with control (450, 84) to (465, 24), and this one arcs through control (540, -55) to
          // (615, 24). A straight line then reaches (1080, 84). The -55 is raw pixels, unlike the
          // dp values around it.
          this.path.quadTo(width/2, -55, width/2 + ConvertUtils.dp2px(25),  ConvertUtils.dp2px(8));
         this.path.lineTo(width, ConvertUtils.dp2px(28));
        this.path.lineTo(width, ConvertUtils.dp2px(61));
        this.path.lineTo(0, ConvertUtils.dp2px(61));
        this.path.close();

        canvas.drawPath(this.path, paint);


        // Calling super after the path keeps LinearLayout's own drawing over the shape, and
        // children are drawn later still, in dispatchDraw.
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View view) {

    }
}
