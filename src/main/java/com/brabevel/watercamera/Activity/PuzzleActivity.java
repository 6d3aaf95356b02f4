/*
 * Builds image collages from four fixed layouts, each a LinearLayout holding three image slots.
 * Tapping a thumbnail in the bottom grid shows one layout, hides the others, and stores its name
 * ("one" to "four") under the "type" key through DataUtil. The title-bar menu reads that value
 * back to render the visible layout to a bitmap, then saves it or shares it. Tapping a slot offers
 * camera or gallery; after the permission grant, the first returned image is decoded and placed in
 * that slot, keyed by strings such as "two_image03". onCreate resets "type" to "one", so save and
 * share target layout one until another thumbnail is chosen.
 */
package com.brabevel.watercamera.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevel.imgsdklibrary.PhotoSDK.YYImgSDK;
import com.brabevel.imgsdklibrary.data.ImageBean;
import com.brabevel.watercamera.AD.ADSDK;
import com.brabevel.watercamera.Enum.PuzzleEunm;
import com.brabevel.watercamera.R;
import com.brabevel.watercamera.Util.DataUtil;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.List;

public class PuzzleActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitlePuzzle;
    /**
     * Each layout group has three ImageView slots and two plain Views, which photo hides once
     * certain slots are filled, plus the LinearLayout that save and share render as a whole.
     */
    ImageView mOneImage01;
    View mIdOneView01;
    ImageView mOneImage02;
    View mIdOneView02;
    ImageView mOneImage03;
    LinearLayout mIdOneLinear;
    ImageView mTwoImage01;
    View mIdTwoView01;
    ImageView mTwoImage02;
    View mIdTwoView02;
    ImageView mTwoImage03;
    LinearLayout mIdTwoLinear;
    ImageView mThreeImage01;
    View mIdThreeView01;
    ImageView mThreeImage02;
    View mIdThreeView02;
    ImageView mThreeImage03;
    LinearLayout mIdThreeLinear;
    ImageView mFourImage01;
    View mIdFourView01;
    ImageView mFourImage02;
    View mIdFourView02;
    ImageView mFourImage03;
    LinearLayout mIdFourLinear;
    GridView mIdPuzzleGrid;
    /**
     * Filled with PuzzleEunm.values() in declaration order. The grid click handler maps positions
     * 0 to 3 onto layouts one to four, so reordering the constants changes which thumbnail opens
     * which layout. Any constant past the fourth yields a cell whose tap does nothing.
     */
    private PuzzleEunm[] mPuzzleEunm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        initView();
        // Overwrites any "type" value left from an earlier visit, so the stored type starts as
        // "one" for this screen.
        DataUtil.setStringData(PuzzleActivity.this, "one", "type");
        // mPuzzleEunm is set inside setGridView before the adapter is attached, so getCount never
        // sees a null array.
        setGridView();
        intView();
    }

    private void intView() {
        mIdTitlePuzzle.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                popup(v);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void popup(View v) {
        // Menu position 0 is save and position 1 is share, matching the switch cases below.
        String[] menu = {"保存", "分享"};
        int[] icon = new int[]{R.drawable.save, R.drawable.share};
        YYSDK.getInstance().showPopup(PuzzleActivity.this, menu, icon, v, new OnSelectListener() {
            @Override
            public void onSelect(int position, String tag) {
                final String url;
                // Read at selection time, so it reflects the last thumbnail tapped, or "one" if
                // none was tapped.
                final String type = DataUtil.getStringData(PuzzleActivity.this, "type");
                switch (position) {
                    default:
                        break;
                    case 0:
                        // Saving first requests storage permission. When ADSDK.isCheck is true it
                        // saves at once; otherwise it shows an ad and saves in the callback
                        // whatever isOk reports. A refused permission only shows a toast.
                        YYPerUtils.sd(PuzzleActivity.this, "请先确定打开存储权限，将用于把拼图存于手机相册中！", new OnPerListener() {
                            @Override
                            public void result(boolean isOpen, String msg) {
                                if (isOpen) {
                                    if (ADSDK.isCheck) {
                                        save(type);
                                    } else {
                                        ADSDK.getInstance().showAD(PuzzleActivity.this, false, new ADSDK.OnADFinishListener() {
                                            @Override
                                            public void result(boolean isOk) {
                                                save(type);
                                            }
                                        });
                                    }
                                } else {
                                    YYSDK.toast(YYSDK.YToastEnum.err, "请打开相册储存权限");
                                }
                            }
                        });

                        break;
                    case 1:
                        // Sharing renders and writes the visible layout through
                        // DataUtil.saveBitmap, then passes the returned path to share. A type
                        // outside "one" to "four" shares nothing.
                        if ("one".equals(type)) {
                            url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdOneLinear));
                            share(url);
                        } else if ("two".equals(type)) {
                            url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdTwoLinear));
                            share(url);
                        } else if ("three".equals(type)) {
                            url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdThreeLinear));
                            share(url);
                        } else if ("four".equals(type)) {
                            url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdFourLinear));
                            share(url);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Renders the layout for the given type to a bitmap, writes it with DataUtil.saveBitmap and
     * toasts the returned path, or an error when it is empty. A type outside "one" to "four" does
     * nothing.
     */
    private void save(String type) {
        if ("one".equals(type)) {
            String url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdOneLinear));
            DataUtil.toastSaved(url);
        } else if ("two".equals(type)) {
            String url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdTwoLinear));
            DataUtil.toastSaved(url);
        } else if ("three".equals(type)) {
            String url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdThreeLinear));
            DataUtil.toastSaved(url);
        } else if ("four".equals(type)) {
            String url = DataUtil.saveBitmap(DataUtil.viewToBitmap(mIdFourLinear));
            DataUtil.toastSaved(url);
        }
    }

    /**
     * An empty or null path from saveBitmap ends here with an error toast and no intent.
     */
    private void share(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.err("分享失败！");
            return;
        }
        Uri imgUri = Uri.fromFile(new File(url));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(url));
        }

        Intent imgIntent = new Intent();
        imgIntent.setAction(Intent.ACTION_SEND);
        imgIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        imgIntent.setType("image/*");
        startActivity(Intent.createChooser(imgIntent, "分享到"));
    }

    private void setGridView() {
        mPuzzleEunm = PuzzleEunm.values();
        mIdPuzzleGrid.setAdapter(new MyAdapter());
    }

    /**
     * Here type is a slot key such as "one_image02", not a layout name. Menu position 0 requests
     * camera permission and takes a photo; any other position requests storage permission and
     * opens the picker. Either way the key flows on to photo.
     */
    private void showBottomListMenu(final String type) {
        String[] menus = {"拍照", "选择相片"};
        YYSDK.getInstance().showBottomListMenu(PuzzleActivity.this, null, menus, new OnSelectListener() {
            @Override
            public void onSelect(int position, String tag) {
                if (position == 0) {
                    //拍照
                    YYPerUtils.camera(PuzzleActivity.this, "请打开相机等权限，用于拍照获取图片存储功能等，如取消则可能无法正常使用。", new OnPerListener() {
                        @Override
                        public void result(boolean isOpen, String msg) {
                            if (isOpen) {
                                camera(type);
                            } else {
                                YYSDK.toast(YYSDK.YToastEnum.err, "请打开拍照权限");
                            }
                        }
                    });
                } else {

                    //选取图库
                    YYPerUtils.sd(PuzzleActivity.this, "请先确定打开存储权限，将用于把拼图存于手机相册中！", new OnPerListener() {
                        @Override
                        public void result(boolean isOpen, String msg) {
                            if (isOpen) {
                                chosePic(type);
                            } else {
                                YYSDK.toast(YYSDK.YToastEnum.err, "请打开相册储存权限");
                            }
                        }
                    });
                }
            }
        });
    }

    private void camera(final String type) {
        // Only a successful result is handled; a cancel or failure leaves the slot unchanged
        // without a message. The first ImageBean's path is decoded at full size.
        YYImgSDK.getInstance(PuzzleActivity.this).camera("", new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean isOk, String msg, List<ImageBean> imageBeans) {
                if (isOk) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageBeans.get(0).getImagePath());
                    photo(bitmap, type);
                }
            }
        });
    }

    private void chosePic(final String type) {
        // Same handling as camera: on success the first returned image is decoded and routed to
        // photo with the slot key; otherwise nothing happens.
        YYImgSDK.getInstance(PuzzleActivity.this).chosePic("", false, 1, new YYImgSDK.OnPicListener() {
            @Override
            public void result(boolean isOk, String msg, List<ImageBean> imageBeans) {
                if (isOk) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageBeans.get(0).getImagePath());
                    photo(bitmap, type);
                }
            }
        });
    }

    /**
     * Places the bitmap in the ImageView named by the slot key; a key with no case is ignored.
     * Some slots also hide separator Views: in layouts one and two, slots 02 and 03 each hide one
     * view, while in layouts three and four only slot 03 hides both. For example, "three_image03"
     * sets mThreeImage03 and hides mIdThreeView01 and mIdThreeView02.
     */
    private void photo(Bitmap bitmap, String type) {
        switch (type) {
            case "one_image01":
                mOneImage01.setImageBitmap(bitmap);
                break;
            case "one_image02":
                mOneImage02.setImageBitmap(bitmap);
                mIdOneView01.setVisibility(View.GONE);
                break;
            case "one_image03":
                mOneImage03.setImageBitmap(bitmap);
                mIdOneView02.setVisibility(View.GONE);
                break;
            case "two_image01":
                mTwoImage01.setImageBitmap(bitmap);
                break;
            case "two_image02":
                mTwoImage02.setImageBitmap(bitmap);
                mIdTwoView01.setVisibility(View.GONE);
                break;
            case "two_image03":
                mTwoImage03.setImageBitmap(bitmap);
                mIdTwoView02.setVisibility(View.GONE);
                break;
            case "three_image01":
                mThreeImage01.setImageBitmap(bitmap);
                break;
            case "three_image02":
                mThreeImage02.setImageBitmap(bitmap);
                break;
            case "three_image03":
                mThreeImage03.setImageBitmap(bitmap);
                mIdThreeView01.setVisibility(View.GONE);
                mIdThreeView02.setVisibility(View.GONE);
                break;
            case "four_image01":
                mFourImage01.setImageBitmap(bitmap);
                break;
            case "four_image02":
                mFourImage02.setImageBitmap(bitmap);
                break;
            case "four_image03":
                mFourImage03.setImageBitmap(bitmap);
                mIdFourView01.setVisibility(View.GONE);
                mIdFourView02.setVisibility(View.GONE);
                break;
        }
    }

    private void initView() {
        mIdTitlePuzzle = (TitleBarView) findViewById(R.id.id_title_puzzle);
        mOneImage01 = (ImageView) findViewById(R.id.one_image01);
        mIdOneView01 = findViewById(R.id.id_one_view01);
        mOneImage02 = (ImageView) findViewById(R.id.one_image02);
        mIdOneView02 = findViewById(R.id.id_one_view02);
        mOneImage03 = (ImageView) findViewById(R.id.one_image03);
        mIdOneLinear = (LinearLayout) findViewById(R.id.id_one_linear);
        mTwoImage01 = (ImageView) findViewById(R.id.two_image01);
        mIdTwoView01 = findViewById(R.id.id_two_view01);
        mTwoImage02 = (ImageView) findViewById(R.id.two_image02);
        mIdTwoView02 = findViewById(R.id.id_two_view02);
        mTwoImage03 = (ImageView) findViewById(R.id.two_image03);
        mIdTwoLinear = (LinearLayout) findViewById(R.id.id_two_linear);
        mThreeImage01 = (ImageView) findViewById(R.id.three_image01);
        mIdThreeView01 = findViewById(R.id.id_three_view01);
        mThreeImage02 = (ImageView) findViewById(R.id.three_image02);
        mIdThreeView02 = findViewById(R.id.id_three_view02);
        mThreeImage03 = (ImageView) findViewById(R.id.three_image03);
        mIdThreeLinear = (LinearLayout) findViewById(R.id.id_three_linear);
        mFourImage01 = (ImageView) findViewById(R.id.four_image01);
        mIdFourView01 = findViewById(R.id.id_four_view01);
        mFourImage02 = (ImageView) findViewById(R.id.four_image02);
        mIdFourView02 = findViewById(R.id.id_four_view02);
        mFourImage03 = (ImageView) findViewById(R.id.four_image03);
        mIdFourLinear = (LinearLayout) findViewById(R.id.id_four_linear);
        mIdPuzzleGrid = (GridView) findViewById(R.id.id_puzzle_grid);

        // All twelve slots share this activity's onClick, which tells them apart by view id.
        mOneImage01.setOnClickListener(this);
        mOneImage02.setOnClickListener(this);
        mOneImage03.setOnClickListener(this);
        mTwoImage01.setOnClickListener(this);
        mTwoImage02.setOnClickListener(this);
        mTwoImage03.setOnClickListener(this);
        mThreeImage01.setOnClickListener(this);
        mThreeImage02.setOnClickListener(this);
        mThreeImage03.setOnClickListener(this);
        mFourImage01.setOnClickListener(this);
        mFourImage02.setOnClickListener(this);
        mFourImage03.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Turns each slot's view id into the key string that photo switches on. The string passes
        // unchanged through the menu, permission and picker callbacks, so each key here must
        // exactly match a case in photo.
        switch (v.getId()) {
            default:
                break;
            case R.id.one_image01:
                showBottomListMenu("one_image01");
                break;
            case R.id.one_image02:
                showBottomListMenu("one_image02");
                break;
            case R.id.one_image03:
                showBottomListMenu("one_image03");
                break;
            case R.id.two_image01:
                showBottomListMenu("two_image01");
                break;
            case R.id.two_image02:
                showBottomListMenu("two_image02");
                break;
            case R.id.two_image03:
                showBottomListMenu("two_image03");
                break;
            case R.id.three_image01:
                showBottomListMenu("three_image01");
                break;
            case R.id.three_image02:
                showBottomListMenu("three_image02");
                break;
            case R.id.three_image03:
                showBottomListMenu("three_image03");
                break;
            case R.id.four_image01:
                showBottomListMenu("four_image01");
                break;
            case R.id.four_image02:
                showBottomListMenu("four_image02");
                break;
            case R.id.four_image03:
                showBottomListMenu("four_image03");
                break;
        }
    }

    /**
     * One grid cell per PuzzleEunm constant, each showing that constant's thumbnail. getItem and
     * getItemId return placeholders, so the handlers rely on the position alone.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPuzzleEunm.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on each call and convertView is ignored, so the click
            // listener always closes over the current position.
            View view = View.inflate(PuzzleActivity.this, R.layout.activity_puzzle_gird, null);
            PuzzleEunm puzzleEunm = mPuzzleEunm[position];

            ImageView imageView = (ImageView) view.findViewById(R.id.id_puzzle_format);

            // getImg supplies a drawable resource id for the thumbnail.
            imageView.setImageResource(puzzleEunm.getImg());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows exactly one layout and records its name, so that popup later renders
                    // the visible one. For example, tapping position 2 shows mIdThreeLinear, hides
                    // the other three, and stores "three"; a later save then renders
                    // mIdThreeLinear.
                    switch (position) {
                        default:
                            break;
                        case 0:
                            mIdOneLinear.setVisibility(View.VISIBLE);
                            mIdTwoLinear.setVisibility(View.GONE);
                            mIdThreeLinear.setVisibility(View.GONE);
                            mIdFourLinear.setVisibility(View.GONE);
                            DataUtil.setStringData(PuzzleActivity.this, "one", "type");
                            break;
                        case 1:
                            mIdOneLinear.setVisibility(View.GONE);
                            mIdTwoLinear.setVisibility(View.VISIBLE);
                            mIdThreeLinear.setVisibility(View.GONE);
                            mIdFourLinear.setVisibility(View.GONE);
                            DataUtil.setStringData(PuzzleActivity.this, "two", "type");
                            break;
                        case 2:
                            mIdOneLinear.setVisibility(View.GONE);
                            mIdTwoLinear.setVisibility(View.GONE);
                            mIdThreeLinear.setVisibility(View.VISIBLE);
                            mIdFourLinear.setVisibility(View.GONE);
                            DataUtil.setStringData(PuzzleActivity.this, "three", "type");
                            break;
                        case 3:
                            mIdOneLinear.setVisibility(View.GONE);
                            mIdTwoLinear.setVisibility(View.GONE);
                            mIdThreeLinear.setVisibility(View.GONE);
                            mIdFourLinear.setVisibility(View.VISIBLE);
                            DataUtil.setStringData(PuzzleActivity.this, "four", "type");
                            break;
                    }
                }
            });
            return view;
        }
    }
}
