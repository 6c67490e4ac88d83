/*
 * Shows a searchable list of country and area codes, marks the current choice, and on a tap
 * records the choice and closes with an animation. initVariables takes the preselected code from
 * the DEFAULT_KEY extra. initView loads the full list from CountryCodeHelper into a
 * CountryAdapter, selects that code, and wires up the back button, row clicks and the search box.
 * Typing replaces the adapter's contents through filterDataByKey, so the adapter holds the visible
 * subset while mCountryModelList keeps the full list. A selection is written to CountryCodeHelper
 * and announced through CountryCodeNotifier, and touching outside a focused EditText hides the
 * soft keyboard.
 */
package com.dratalor.accountui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalor.accountui.databinding.WxaccountActivityAccountCountryAreaBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountErrorStrings;
import unnamed.ActivityLauncher;
import unnamed.CountryCodeHelper;
import unnamed.CountryCodeNotifier;
import unnamed.IdRes2;
import unnamed.LayoutIds;

public class AccountCountryAreaActivity extends BaseAccountActivity<WxaccountActivityAccountCountryAreaBinding> {

    public static final String DEFAULT_KEY = "default_key";

    /**
     * 默认选项
     */
    private String mDefaultCode = "+86";
    /**
     * 自定义数据适配器
     */
    private CountryAdapter mAdapter;
    /**
     * 国家码数据
     */
    private List<CountryCodeHelper.CountryModel> mCountryModelList;


    /**
     * 通过关键字过滤数据源
     */
    private synchronized void filterDataByKey(String key) {
        // 过滤后的结果集
        List<CountryCodeHelper.CountryModel> resultList = new ArrayList<CountryCodeHelper.CountryModel>();
        // An empty or null key restores the full list. Otherwise the key is lowercased and matched
        // first against the lowercased name, then against the unchanged code, so "chi" finds a
        // name like China and "86" finds "+86" by substring. A model is added at most once,
        // because its code is checked only when its name does not match.
        if (TextUtils.isEmpty(key)) {
            // 若关键字为空，则搜索结果为原始数据源
            resultList.addAll(mCountryModelList);
        } else {
            // 关键字不为空
            key = key.toLowerCase();
            for (CountryCodeHelper.CountryModel m : mCountryModelList) {
                String name = m.name.toLowerCase();
                if (name.startsWith(key) || name.contains(key)) {
                    // 可匹配自定名称和编码
                    resultList.add(m);
                } else if (m.code.startsWith(key) || m.code.contains(key)) {
                    resultList.add(m);
                }
            }
        }

        // 用过滤后的数据源刷新UI
        mAdapter.clearCountries();
        mAdapter.addCountries(resultList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 自定义数据适配器
     */
    public class CountryAdapter extends BaseAdapter {
        //数据源
        public List<CountryCodeHelper.CountryModel> countryList = new ArrayList<>();
        public Context context;
        public LayoutInflater inflater;

        /**
         * 选中的item
         */
        public CountryCodeHelper.CountryModel selectedModel;

        public CountryAdapter(Context ctx) {
            this.context = ctx;
            this.inflater = LayoutInflater.from(ctx);
        }

        /**
         * 向数据源中添加数据
         */
        public void addCountries(List<CountryCodeHelper.CountryModel> list) {
            countryList.addAll(list);
        }

        /**
         * 清空数据源
         */
        public void clearCountries() {
            countryList.clear();
        }

        /**
         * 模拟ListView.setItemChecked
         */
        public void selectItem(int position) {
            // position indexes countryList, which holds the current filtered subset, so it must
            // come from the rows currently shown. The choice is pushed into CountryCodeHelper and
            // to CountryCodeNotifier; callers must still call notifyDataSetChanged to redraw the
            // highlight.
            selectedModel = countryList.get(position);
            CountryCodeHelper.setSelectedCode(selectedModel.code);
            CountryCodeHelper.setSelectedCountry(selectedModel);
            CountryCodeNotifier.INSTANCE.onCountrySelected(selectedModel);
        }

        /**
         * 根据提供的默认编码选中数据项
         */
        public void selectByCode(String defaultCode) {
            // Selects the first row whose code equals defaultCode exactly, so "+86" does not match
            // "86". With no match nothing is selected and selectedModel keeps its previous value.
            int pos = 0;
            for (CountryCodeHelper.CountryModel c : countryList) {
                if (defaultCode.equals(c.code)) {
                    selectItem(pos);
                    break;
                }
                pos++;
            }
        }

        @Override
        public int getCount() {
            return countryList.size();
        }

        @Override
        public Object getItem(int position) {
            return countryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a new row is inflated and its ViewHolder stored in the tag only
            // when convertView is null; otherwise the stored holder is reused.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.wxaccount__layout_account_area_item, null, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CountryCodeHelper.CountryModel c = countryList.get(position);
            // Builds the label as the name, a space and the code in parentheses, for example
            // "China (+86)".
            String text = new StringBuilder(c.name)
                    .append(" ").append("(").append(c.code).append(")").toString();

            boolean selected = false;
            // Selection is compared by name, not by object, so a row is highlighted whenever its
            // name equals the chosen one. The icon uses INVISIBLE so that unselected rows keep its
            // space.
            if (null != selectedModel && selectedModel.name.equals(c.name)) {
                selected = true;
            }
            holder.textView.setText(text);
            holder.textView.setSelected(selected);
            holder.iconView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        /**
         * 内部类，ListView中item的view定义
         */
        public class ViewHolder {
            public TextView textView;
            public ImageView iconView;

            public ViewHolder(View itemView) {
                textView = itemView.findViewById(IdRes2.tv_content);
                iconView = itemView.findViewById(IdRes2.iv_icon);
            }
        }
    }

    /**
     * 事件监听器：添加点击事件
     */
    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithAnimation();
        }
    };

    private void finishWithAnimation() {
        ActivityLauncher.finishWithAnimation(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden first when the touch falls outside the focused
        // EditText, and then the event goes through the normal activity dispatch. Other actions go
        // to the window first and report handled if it consumed them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                //隐藏软键盘
                closeKeyBord();
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否应该隐藏输入法
     * 点击输入框以外的位置时隐藏输入法
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The EditText's window position plus its size gives its bounds. With the box at (40,
            // 100) sized 200 by 50, a touch at (100, 120) is inside and keeps the keyboard, while
            // a touch at (100, 200) is outside and returns true. The comparisons are strict, so a
            // touch exactly on an edge counts as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击位置如果是EditText的区域，忽略它，不收起键盘。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }


    @Override
    public void initVariables(Intent intent) {
        super.initVariables(intent);
        // Replaces the +86 default with the DEFAULT_KEY extra, which selectByCode then uses in
        // initView.
        mDefaultCode = intent.getStringExtra(DEFAULT_KEY);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        //返回按钮
        viewBinding.includeAccountTitle.ivLeft.setOnClickListener(leftListener);
        // The shared title bar is reused: the right text is hidden but keeps its space, and the
        // title shows the select-country text.
        viewBinding.includeAccountTitle.tvRight.setVisibility(View.INVISIBLE);
        viewBinding.includeAccountTitle.tvTitle.setVisibility(View.VISIBLE);
        viewBinding.includeAccountTitle.tvTitle.setText(AccountErrorStrings.account_select_country_area);
        //从国家代码帮助类中获取内容
        mCountryModelList = CountryCodeHelper.getCountryList(getApplicationContext());
        mAdapter = new CountryAdapter(this);
        // The adapter starts with the full list so that the preselected code can be found before
        // any filtering.
        mAdapter.addCountries(mCountryModelList);
        mAdapter.selectByCode(mDefaultCode);

        viewBinding.lvCountryCode.setAdapter(mAdapter);

        viewBinding.lvCountryCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is in the adapter's current, possibly filtered, list, which
                // is the list selectItem indexes. The refresh runs before the screen closes.
                mAdapter.selectItem(position);
                mAdapter.notifyDataSetChanged();
                finishWithAnimation();
            }
        });

        viewBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text from the field and refilters on every change,
                // including deletions down to empty, which restores the full list.
                String key = viewBinding.etSearch.getText().toString();
                filterDataByKey(key);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public boolean isFitSystem() {
        return true;
    }

    @Override
    public boolean isStatusBarDark() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same animated finish as the title's left button instead of the default
        // behavior.
        finishWithAnimation();
    }
}
