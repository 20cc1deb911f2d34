/*
 * A LinearLayout that shows a grid of picked images, or one picked video's thumbnail, with a
 * trailing add tile and a delete icon on each item. imgpath is the single list behind all of it:
 * the adapter holds the same list object, updateView keeps the add placeholder at its end while
 * there is room, and the RxUtils callback replaces its contents with each new pick. Tapping the
 * add tile launches the picker through X.rx(), so X.init and initParams with a live Activity must
 * both have run first, and the host activity must pass results on to RxUtils.onActivityResult.
 */
package com.lanrolor.base.selectimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanrolor.base.weight.imagedemo.ImagePagerActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renvaren.base.entity.YBaseItemData;
import com.renvaren.base.ui.popup.select.BaseUiSelectOnePopup1;
import com.renvaren.base.ui.popup.select.interfaces.SelectOnePopupCallBack;
import com.renvaren.base.utils.LayoutParamesUtils;
import com.renvaren.support.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择图片
 */

public class SelectImageView extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means keep the icon set in the item layout; any other value is used as a drawable
     * resource id.
     */
    private int icAddImgRes = -1;
    private int icDelImgRes = -1;
    private Context context;
    /**
     * getView tests for this marker with equals, so a real path with exactly this text would also
     * be shown as the add tile.
     */
    private String lastAddFile = "添加";//添加图片按钮的占位标记
    protected GridView baseuiGridview;
    /**
     * In video mode it holds the thumbnail at index 0 and the video path at index 1.
     */
    private List<String> imgpath;//图片的url，和删除按钮存储Tag
    public int screenWidth, screenHeight;//屏幕信息
    protected float mDensity, mScaledDensity;
    private ImgGridAdapter imgGridAdapter;
    private Activity srcActivity;//外层后去startActivityForResult
    /**
     * maxSize counts real items only; the add marker is extra.
     */
    private int maxSize = 8, numColumns = 4;//最多选择图片个数和列数
    /**
     * The field defaults to true, but the three-argument initParams passes false.
     */
    private boolean isRepeatSelcet = true;
    private int selectType = 1;//1相册多选 2选择视频
    /**
     * Only 1 and 2 pick directly; 0, the default, and any other value open the image or video
     * chooser popup.
     */
    private int enableSelectType = 0;//1相册多选 2选择视频 其他弹出选择框
    /**
     * Passed to RxUtils.selectVideo as both the selectable length and the recording length, in
     * seconds.
     */
    private int videoSecond = 10;
    /**
     * Cropping is applied only on the preselected path in selectImg, that is, when isRepeatSelcet
     * is false.
     */
    private boolean enableCrop = false;
    private int aspect_X;
    private int aspect_Y;

    public void setIcAddImgRes(int icAddImgRes) {
        this.icAddImgRes = icAddImgRes;
    }

    public void setIcDelImgRes(int icDelImgRes) {
        this.icDelImgRes = icDelImgRes;
    }

    /**
     * View组件的高度需要它的父容器来决定,所以不能设置为包裹内容需要在MeasureSpec.AT_MOST基础上设置一个很大的值
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured as AT_MOST a very large bound, so the view grows to fit all grid rows
        // instead of being cut to the parent, for example inside a ScrollView. Shifting right by 2
        // keeps the value clear of the two high bits that a MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public SelectImageView(Context context) {
        super(context);
        init(context);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Screen metrics are read once here; screenWidth is the fallback width used by initSize
        // before the view has been measured.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mDensity = dm.density;
        mScaledDensity = dm.scaledDensity;
        // 960 is used if the display reports no width, so initSize never divides a zero width.
        if (screenWidth <= 0) {
            screenWidth = 960;
        }
        imgpath = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(com.lanrolor.base.R.layout.select_img_view, this);
        baseuiGridview = (GridView) view.findViewById(R.id.baseui_gridview);//gridview
        // The adapter receives this same list object, so later edits to imgpath appear after
        // notifyDataSetChanged without passing it a new list.
        imgGridAdapter = new ImgGridAdapter(imgpath, lastAddFile);
        baseuiGridview.setAdapter(imgGridAdapter);

        baseuiGridview.setNumColumns(numColumns);
        // Starts the grid with only the add tile.
        setPathList(null);

    }

    /**
     * @param srcActivity 上下文
     * @param maxSize     最大个数
     * @param numColumns  列数
     */
    public void initParams(Activity srcActivity, int maxSize, int numColumns) {
        initParams(srcActivity, maxSize, numColumns, false);
    }

    /**
     * @param srcActivity    上下文
     * @param maxSize        最大个数
     * @param numColumns     列数
     * @param isRepeatSelcet 是否允许重复选择
     */
    public void initParams(Activity srcActivity, int maxSize, int numColumns, boolean isRepeatSelcet) {
        // This must be called before the add tile is tapped; while srcActivity is null, onClick
        // returns without opening a picker.
        this.srcActivity = srcActivity;
        this.maxSize = maxSize;
        this.numColumns = numColumns;
        this.isRepeatSelcet = isRepeatSelcet;
        // numColumns is also read by initSize, so tiles are resized the next time getView runs.
        baseuiGridview.setNumColumns(numColumns);
    }

    /**
     * 设置路径
     *
     * @param pathList 要显示的路径
     */
    public void setPathList(List<String> pathList) {
        // The current contents are replaced, not merged; null leaves only the add tile.
        this.imgpath.clear();
        if (pathList != null) {
            for (String item : pathList) {
                imgpath.add(item);
            }
        }
        updateView();
    }

    public List<String> getPathList() {
        List<String> list = new ArrayList<>();
        list.addAll(imgpath);
        // Removes the add marker so callers get only real paths; in video mode these are the
        // thumbnail and then the video path.
        list.remove(lastAddFile);

        return list;
    }

    public void setUrlList(String[] urlList) {
        this.imgpath.clear();
        // Shares updateView with setPathList, so the add marker is placed again after the new
        // urls.
        this.imgpath.addAll(Arrays.asList(urlList));
        updateView();

    }

    public void setUrlList(List urlList) {
        this.imgpath.clear();
        this.imgpath.addAll(urlList);
        updateView();

    }

    /**
     * 获取选择类型
     *
     * @return 1相册多选 2 选择视频
     */
    public int getSelectType() {
        return selectType;
    }

    /**
     * 1相册多选 2选择视频
     *
     * @param enableSelectType
     */
    public void setEnableSelectType(int enableSelectType) {
        // Also sets selectType, which getCount and the delete logic read to choose between image
        // and video handling: video for 2, else images, which the chooser mode starts with.
        this.enableSelectType = enableSelectType;
        this.selectType = enableSelectType == 2 ? 2 : 1;
    }

    public void setVideoSecond(int videoSecond) {
        this.videoSecond = videoSecond;
    }

    /**
     * @param enableCrop 剪裁必须是单选   默认传false
     * @param aspect_X   剪裁x轴  默认传1
     * @param aspect_Y   剪裁y轴  默认传1
     */
    public void setCropImages(boolean enableCrop, int aspect_X, int aspect_Y) {
        this.enableCrop = enableCrop;
        this.aspect_X = aspect_X;
        this.aspect_Y = aspect_Y;
    }

    public void updateView() {
        // Removing the marker first keeps exactly one, at the end. With maxSize 8, seven paths get
        // the marker as an eighth entry, while eight paths get none and the add tile disappears.
        imgpath.remove(lastAddFile);
        if (imgpath.size() < maxSize) {
            imgpath.add(lastAddFile);
        }

        imgGridAdapter.notifyDataSetChanged();
    }

    public void delelteImg(String url) {
        // Images are removed one at a time by matching path. A video entry is its thumbnail and
        // its path together, so the whole list is cleared.
        if (selectType != 2) {
            imgpath.remove(url);
        } else {
            imgpath.clear();
        }
        updateView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.lanrolor.base.R.id.imageView_del) {
            // The delete icon's tag is the path that getView set on it.
            delelteImg((String) v.getTag());
        } else if (v.getId() == com.lanrolor.base.R.id.imageView_add) {
            //添加图片
            if (srcActivity == null || srcActivity.isFinishing()) {
                return;
            }
            // 1 opens images and 2 opens video; any other value lets the user choose in a popup,
            // and that choice is routed the same way.
            if (enableSelectType == 1) {
                //图片选择
                selectImg();
            } else if (enableSelectType == 2) {
                //视频选择
                selectVideo();
            } else {
                //选择选择图片或者视频
                BaseUiSelectOnePopup1 popup = new BaseUiSelectOnePopup1(srcActivity);
                // Index 0 means images and 1 means video; the callback checks these indexes, not
                // the labels.
                List<YBaseItemData> options = new ArrayList<>();
                YBaseItemData option = new YBaseItemData();
                option.setBaseName("图片");
                option.setBaseIndex(0);
                options.add(option);
                option = new YBaseItemData();
                option.setBaseName("视频");
                option.setBaseIndex(1);
                options.add(option);
                popup.setViewRootLineHeight(0);
                popup.showSelect(options, new SelectOnePopupCallBack() {
                    @Override
                    public void CallBack(YBaseItemData data) {
                        if (data != null) {
                            if (data.getBaseIndex() == 0) {
                                //图片选择
                                selectImg();
                            } else if (data.getBaseIndex() == 1) {
                                //视频选择
                                selectVideo();
                            }

                        }
                    }
                });

            }
        }
    }

    /**
     * 选择图片
     */
    private void selectImg() {
        if (srcActivity == null || srcActivity.isFinishing()) {
            return;
        }
        // Switching from video to images drops the video entries first, because the two are not
        // mixed in one list.
        if (selectType != 1) {
            imgpath.clear();
            updateView();
        }
        selectType = 1;
        // The room left counts the add marker back in. With maxSize 8, three images plus the
        // marker give 8 - 4 + 1 = 5, while eight images and no marker give 0 and nothing opens.
        // The remainder is used only for this check; the picker itself is given maxSize.
        int selectMaxSize = maxSize - imgpath.size();
        if (imgpath.contains(lastAddFile)) {
            selectMaxSize += 1;
        }
        if (selectMaxSize <= 0) {

            return;
        }
        // With repeat selection the picker opens empty; otherwise the current items are
        // pre-ticked. Either way the callback replaces imgpath, so the grid shows exactly the new
        // pick.
        if (isRepeatSelcet) {
            com.lanrolor.base.selectimage.X.rx().selectMultiple(srcActivity, maxSize, rxCallbackMultiple);
        } else {
            //之前选过的再次选择时不需要
            List<String> listTemp = new ArrayList<>();
            listTemp.addAll(imgpath);
            listTemp.remove(lastAddFile);
            if (!enableCrop) {
                com.lanrolor.base.selectimage.X.rx().selectMultiple(srcActivity, maxSize, listTemp, rxCallbackMultiple);
            } else {
                // This launch is built here rather than in RxUtils, so the callback is registered
                // first to get the result back through RxUtils.onActivityResult. It uses the
                // default style, not the theme set on RxUtils.
                com.lanrolor.base.selectimage.X.rx().setRxCallback(rxCallbackMultiple);
                List<LocalMedia> list = new ArrayList<>();
                for (int i = 0; i < listTemp.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setChecked(true);
                    localMedia.setPath(listTemp.get(i));
                    list.add(localMedia);
                }
                PictureSelector.create(srcActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(com.lanrolor.base.R.style.picture_default_style)
                        .maxSelectNum(maxSize)
                        .selectionMedia(list)// 当前已选中的图片 List
                        .enableCrop(true)
                        .withAspectRatio(aspect_X, aspect_Y)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        if (srcActivity == null || srcActivity.isFinishing()) {
            return;
        }
        // Earlier images or video are cleared before picking, because a single video replaces
        // everything.
        imgpath.clear();
        updateView();
        selectType = 2;
        com.lanrolor.base.selectimage.X.rx().selectVideo(srcActivity, videoSecond, videoSecond, rxCallbackMultiple);
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Static step that rewrites each result's path to its compressed copy, or failing that its
        // cropped copy, and writes the list back under extra_result_media. The host should call it
        // before RxUtils.onActivityResult with the same intent so that the callback receives the
        // rewritten paths.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    try {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                        for (LocalMedia localMedia : selectList) {
                            if (localMedia.isCompressed()) {
                                localMedia.setPath(localMedia.getCompressPath());
                            } else if (localMedia.isCut()) {
                                localMedia.setPath(localMedia.getCutPath());
                            }

                        }
                        intent.putExtra("extra_result_media", (Serializable) selectList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    RxUtils.RxCallbackMultiple rxCallbackMultiple = new RxUtils.RxCallbackMultiple() {
        @Override
        public void selectImage(List<String> imgPath) {
            // Whatever the pick, imgpath is rebuilt from scratch.
            imgpath.clear();
            if (selectType != 2) {
                for (String item : imgPath) {
                    imgpath.add(item);
                }
            } else {
                // Only the first returned video is used. The thumbnail goes to index 0 so that the
                // single slot allowed by getCount shows it, and the video path sits at index 1.
                String url = imgPath.get(0);
                String thumbnail = com.lanrolor.base.selectimage.X.rx().getVideoThumbnails(url);
                File file = new File(thumbnail);
                // RxUtils can return a path whose file was never written, or a MediaStore path
                // that no longer exists, so the view falls back to its own createVideoThumbnail in
                // the app cache.
                if (file.isFile()) {
                    imgpath.add(0, thumbnail);
                    imgpath.add(1, url);
                } else {
                    imgpath.add(0, createVideoThumbnail(url));
                    imgpath.add(1, url);
                }
            }
            updateView();
        }
    };

    /**
     * Reads selectType and the icon and size settings from the enclosing view, so its counts and
     * tiles follow the view's current mode.
     */
    public class ImgGridAdapter extends BaseAdapter {

        private List<String> imgpath;//保存应该显示的图片数据
        private String lastAddString;

        public ImgGridAdapter(List<String> imgpath, String lastAddString) {
            // Keeps the caller's list, not a copy.
            this.imgpath = imgpath;
            this.lastAddString = lastAddString;
        }

        @Override
        public int getCount() {
            if (imgpath == null) {
                return 0;
            }
            // In video mode only one tile is shown: the thumbnail at index 0, or the add tile when
            // the list holds only the marker.
            if (selectType == 2) {
                return imgpath.size() >= 1 ? 1 : 0;
            } else {
                return imgpath.size();
            }


        }

        @Override
        public Object getItem(int position) {
            if (imgpath == null) {
                return null;
            }

            return imgpath.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item is inflated on every call and convertView is not reused.
            final String path = imgpath.get(position);

            if (path.equals(lastAddString)) {
                // When the view is disabled, the add slot becomes an empty View and, below, the
                // delete icons are hidden, leaving a read-only grid.
                if (SelectImageView.this.isEnabled()) {
                    convertView = LayoutInflater.from(context).inflate(com.lanrolor.base.R.layout.select_img_view_item_add, null);
                    ImageView add = (ImageView) convertView.findViewById(com.lanrolor.base.R.id.imageView_add);
                    if (icAddImgRes != -1) {
                        add.setImageResource(icAddImgRes);
                    }
                    initSize(convertView);
                    add.setOnClickListener(SelectImageView.this);
                } else {
                    convertView = new View(context);
                }
            } else {
                convertView = LayoutInflater.from(context).inflate(com.lanrolor.base.R.layout.select_img_view_item, null);
                ImageView imageView = (ImageView) convertView.findViewById(com.lanrolor.base.R.id.imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(path).into(imageView);
                // Clicking a tile opens the pager at this position.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转放大效果显示大图
                        imageBrower(position, (ArrayList<String>) imgpath, path);
                    }
                });
                initSize(convertView);
                ImageView del = (ImageView) convertView.findViewById(com.lanrolor.base.R.id.imageView_del);
                if (icDelImgRes != -1) {
                    del.setImageResource(icDelImgRes);
                }
                // onClick reads this tag to know which path to delete.
                del.setTag(path);
                if (SelectImageView.this.isEnabled()) {
                    del.setOnClickListener(SelectImageView.this);
                } else {
                    del.setVisibility(ViewGroup.INVISIBLE);
                }

            }

            return convertView;
        }

        /**
         * 大图模式
         * @param position
         * @param urls
         */
        protected void imageBrower(int position, ArrayList<String> urls, String url) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            // The add marker is removed from the given list before the list is sent as image_urls,
            // with image_index as the starting page. The index still matches because the marker
            // always sits last.
            urls.remove(lastAddFile);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position);
            intent.putExtra("title", "图片");
            intent.putExtra("right", "删除");
            context.startActivity(intent);

        }


    }

    /**
     * 设置子View的大小
     *
     * @param convertView
     */
    public void initSize(View convertView) {
        // Each tile is square, with side width / numColumns; a measured width of 1080 with 4
        // columns gives 270 by 270. Before measuring, getMeasuredWidth is 0 and the screen width
        // is used instead.
        AbsListView.LayoutParams layoutParams = LayoutParamesUtils.getLayoutParamsByGridView(convertView);
        int widthScreen = getMeasuredWidth();
        if (widthScreen <= 0) {
            widthScreen = screenWidth;
        }
        layoutParams.width = widthScreen / numColumns;
        layoutParams.height = widthScreen / numColumns;

        convertView.setLayoutParams(layoutParams);
    }

    public String createVideoThumbnail(String filePath) {
        // Writes into a VideoThumbnail folder under the app's cache directory, created if missing,
        // using a PNG name stamped in milliseconds, and returns the absolute path.
        File cache = new File(getContext().getCacheDir(), "VideoThumbnail");
        cache.mkdirs();
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Video.Thumbnails.MINI_KIND);
        File file = new File(cache, System.currentTimeMillis() + ".png");
        if (file.exists()) {
            file.delete();
        }
        // The stream is closed by try-with-resources; a failure is printed and the path is still
        // returned.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();

    }

}
