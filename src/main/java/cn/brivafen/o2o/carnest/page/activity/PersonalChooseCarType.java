/*
 * Runs a four-step chooser for a vehicle's brand, factory, type and model, then returns the
 * selection to the calling screen. The brand list is built once from the local CarType table and
 * grouped by brand id. Factory and type names are queried from the same table as each earlier
 * choice is made. Model names arrive asynchronously from a server GET request. Each row's click is
 * gated on the earlier text fields being filled, and the back button checks all four before it
 * sets the result, writes GlobalParams and finishes.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.CarModels;
import cn.brivafen.o2o.carnest.entity.CarType;
import cn.brivafen.o2o.carnest.page.fragment.dialog.DialogFragmentFactory;
import cn.brivafen.o2o.carnest.page.fragment.dialog.SingleGroupChoiceDialogFragment;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择车型
 */
@ContentView(R.layout.carnest_choose_car_type)
public class PersonalChooseCarType extends FragmentActivity {

    @ViewInject(R.id.car_brand)
    TextView carBrand;
    @ViewInject(R.id.car_factory)
    TextView carFactory;
    @ViewInject(R.id.car_type)
    TextView carType;
    @ViewInject(R.id.car_models)
    TextView carModels;
    @ViewInject(R.id.car_brand_view)
    ViewGroup carBrandView;
    @ViewInject(R.id.car_type_view)
    ViewGroup carTypeView;
    @ViewInject(R.id.car_factory_view)
    ViewGroup carFactoryView;
    @ViewInject(R.id.car_models_view)
    ViewGroup carModelView;
    @ViewInject(R.id.save)
    TextView save;
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    private DialogFragment dialogFragment;
    /** Call for results. */
    final int RESULT_CODE = 101;

    /** Result */
    private List<CarModels> carModelResult = new ArrayList<>();

    /**
     * Model names shown by the models dialog, sorted in natural String order; stays empty until
     * the request succeeds, and is appended to rather than cleared.
     */
    private List<String> carModel = new ArrayList<>();

    /**
     * Type names for the chosen brand and factory. It is created in the factory callback, the only
     * place that fills the factory text, so the click guard keeps it non-null before chooseType
     * reads it.
     */
    private List<String> types;

    /**
     * Factory names for the chosen brand, created in the brand callback; the factory click is
     * gated on the brand text, which only that callback sets.
     */
    private List<String> factorys;

    /**
     * Held only while getDate runs and closed in its finally block.
     */
    private Cursor cursor;

    int which;

    private int location;

    /**
     * Returns one row per brand name, ordered by brandId, so a brandId can appear on several rows
     * when several brands share it.
     */
    private String sql = "SELECT * FROM " + TableUtils.getTableName(CarType.class) +
            " GROUP BY carBrandName ORDER BY brandId ASC";
    /**
     * Maps brandId to CarType entries that carry only a brand name; LinkedHashMap keeps the
     * query's brandId order for the grouped dialog.
     */
    private LinkedHashMap<String,List<CarType>> dataMap;

    /**
     * Kept as a field so the brand callback can read the tapped item back from this dialog's
     * adapter.
     */
    private SingleGroupChoiceDialogFragment singleGroupChoiceDialog;
    /**
     * Views are injected before setNavigation, setListener and getDate run, since all three use
     * injected fields; getCarModels only starts the request and returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ViewUtils.inject applies the @ContentView layout, because window
        // features have to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        setNavigation();
        setListener();
        getCarModels();
        getDate();

    }

    /**
     * Fills carModel from the server for the models dialog; a failure is ignored, so the list
     * stays empty and the dialog shows no choices.
     */
    private void getCarModels() {
        BaseRequestHandler baseRequestHandler = new BaseRequestHandler();
        baseRequestHandler.send(ConstantValues.QUERY_CAR_MODELS.toString(),
                HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        // Empty responses are skipped, leaving carModelResult and carModel
                        // unchanged.
                        if (!StringUtils.isEmpty(result)) {
                            carModelResult = new BaseResponseHandler().parseList(result, new TypeToken<List<CarModels>>() {});
                            if (!ListUtils.isEmpty(carModelResult)) {
                                for (CarModels carModels : carModelResult) {
                                    carModel.add(carModels.getSysDictItemName());
                                }
                                Collections.sort(carModel);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String failureMsg) {

                    }
                });
    }


    /**
     * Sets the save label and builds dataMap from the brand query; on a DbException the error is
     * printed and dataMap is left unset.
     */
    private void getDate() {
        save.setText("保存");
        try {
            cursor = CarnestApplication.mDao.execQuery(sql);
            doGroup(cursor);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether or not the query or grouping throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private void setListener() {
        carBrandView.setOnClickListener(click);
        carTypeView.setOnClickListener(click);
        carFactoryView.setOnClickListener(click);
        carModelView.setOnClickListener(click);
    }



    /**
     * Prerequisites are checked in order: brand, then factory, then type, so only the first
     * missing field is reported. For example, with a brand set but no factory, tapping models
     * shows the choose-factory toast.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.car_brand_view:
                    chooseBrand();
                    break;
                case R.id.car_type_view:
                    if (StringUtils.isEmpty(carBrand.getText().toString())) {
                        Toast.makeText(CarnestApplication.mContext, "请选择车辆品牌", Toast.LENGTH_LONG).show();
                    }else if (StringUtils.isEmpty(carFactory.getText().toString())) {
                        Toast.makeText(CarnestApplication.mContext, "请选择车厂", Toast.LENGTH_LONG).show();
                    } else {
                        chooseType();
                    }
                    break;
                case R.id.car_factory_view:
                    if (StringUtils.isEmpty(carBrand.getText().toString())) {
                        Toast.makeText(CarnestApplication.mContext, "请选择车辆品牌", Toast.LENGTH_LONG).show();
                    }else {
                        chooseFactory();
                    }
                    break;
                case R.id.car_models_view:
                    if (StringUtils.isEmpty(carBrand.getText().toString())) {
                        Toast.makeText(CarnestApplication.mContext, "请选择车辆品牌", Toast.LENGTH_LONG).show();
                    }else if (StringUtils.isEmpty(carFactory.getText().toString())) {
                        Toast.makeText(CarnestApplication.mContext, "请选择车厂", Toast.LENGTH_LONG).show();
                    } else if (StringUtils.isEmpty(carType.getText().toString())) {
                        Toast.makeText(CarnestApplication.mContext, "请选择车型", Toast.LENGTH_LONG).show();
                    } else {
                        chooseModels();
                    }
                    break;
            }
        }
    };


    /**
     * Looks up the CarType row before validating, using the brand and type names; a DbException or
     * no match leaves it null. The CAR_TYPE extra is added up front but is only delivered when all
     * four fields pass.
     */
    @OnClick(R.id.back)
    public void closeButton(View view) {
        Intent intent = new Intent();
        CarType carType = null;
        try {
            carType = CarnestApplication.mDao.findFirst(Selector.from(CarType.class).where("carBrandName","=",
                    this.carBrand.getText()).and("carTypeName","=",this.carType.getText()));
        } catch (DbException e) {
            e.printStackTrace();
        }
        intent.putExtra("CAR_TYPE", this.carType.getText());
        if (StringUtils.isEmpty(this.carBrand.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请选择车辆品牌", Toast.LENGTH_LONG).show();
        }else if (StringUtils.isEmpty(this.carFactory.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请选择车厂", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(this.carType.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请选择车型", Toast.LENGTH_LONG).show();
        } else if (StringUtils.isEmpty(this.carModels.getText().toString())) {
            Toast.makeText(CarnestApplication.mContext, "请选择车款", Toast.LENGTH_LONG).show();
        } else {
            // Without a matching row the result is still returned, carrying only CAR_TYPE and
            // without carTypeSeq, CARMODELS or carPicture, and GlobalParams is left untouched.
            if (carType != null) {
                GlobalParams.carTypeSeq = carType.getCarTypeSeq();
                // Stores at most the first four characters of the chosen model text.
                String modelsText = this.carModels.getText().toString();
                // For example, "Sport Edition" gives "Spor", while "EX" stays "EX" because the
                // length caps the end index.
                GlobalParams.carModels = modelsText.substring(0, Math.min(4, modelsText.length()));
                intent.putExtra("carTypeSeq",carType.getCarTypeSeq());
                intent.putExtra("CARMODELS",this.carModels.getText());
                intent.putExtra("carPicture",carType.getCarPicture());
            }

            // finish runs only on this branch, so a failed check keeps the user on the screen.
            this.setResult(RESULT_CODE,intent);
            finish();
        }
    }

    /**
     * The chosen index maps directly into carModel, which is the same list the dialog was built
     * from.
     */
    protected void chooseModels(){
        FragmentManager fm = this.getSupportFragmentManager();
        DialogFragmentFactory.getSingleChoiceDialog(carModel, R.string.choose_car_models, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                carModels.setText("" + carModel.get(which));
            }
        }, null).show(fm, "models");
    }

    private void setNavigation() {
        NavigationController navigationController = new NavigationController(this, mNavigation);
        navigationController.setCommonNavigation("选择车型");
    }


    /**
     * Shows the type names gathered for the current brand and factory; the chosen index is looked
     * up in that same list.
     */
    protected void chooseType(){
        FragmentManager fm = this.getSupportFragmentManager();
        DialogFragmentFactory.getSingleChoiceDialog(types, R.string.choose_car_type, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                carType.setText("" + types.get(which));
            }
        }, null).show(fm, "type");
    }

    /**
     * On choice, the callback resets types and sets the factory text. It then loads rows matching
     * that factory and the brand text, and keeps each distinct type name in row order.
     */
    protected void chooseFactory(){
        FragmentManager fm = this.getSupportFragmentManager();
        DialogFragmentFactory.getSingleChoiceDialog(factorys, R.string.choose_car_factory, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /**
                 * 判断如果有车型知识点则清空,重新添加
                 */
                if(!ListUtils.isEmpty(types)){
                    types.clear();
                }else{
                    types = new ArrayList<>();
                }
                carFactory.setText("" + factorys.get(which));
                try {
                    List<CarType> carTypesList = CarnestApplication.mDao
                            .findAll(Selector.from(CarType.class).where("carMakerName","=",factorys.get(which)).and("CarBrandName","=", carBrand.getText()));
                    // Duplicates are removed by a linear scan of types, so rows with type names A,
                    // B, A yield [A, B].
                    for (CarType carType : carTypesList) {
                        boolean tag = false;
                        for (String brand : types) {
                            if (StringUtils.isEquals(carType.getCarTypeName(),brand)) tag = true;
                        }
                        if (!tag) {
                            types.add(carType.getCarTypeName());
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }, null).show(fm, "type");
    }

    /**
     * Opens the grouped brand dialog from dataMap. On choice, it clears the dependent type and
     * factory state and text, then rebuilds factorys as the distinct maker names for that brand.
     */
    protected void chooseBrand(){

        singleGroupChoiceDialog = (SingleGroupChoiceDialogFragment) DialogFragmentFactory.getSingleGroupChoiceDialog(dataMap, R.string.choose_car_brand, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                /**
                 * 判断如果有车型知识点则清空,重新添加
                 */
                if(!ListUtils.isEmpty(types)){
                    // Only cleared when non-empty; a null types stays null until a factory is
                    // chosen.
                    types.clear();
                }
                /**
                 * 判断如果有车厂知识点则清空,重新添加
                 */
                if (!ListUtils.isEmpty(factorys)) {
                    factorys.clear();
                } else {
                    factorys = new ArrayList<String>();
                }
                carType.setText("");
                carFactory.setText("");
                // The index refers to the dialog's adapter, so the name is read back through the
                // stored fragment rather than from dataMap.
                carBrand.setText("" + singleGroupChoiceDialog.getCarTypeAdapter().getItem(which).getCarBrandName());
                try {
                    List<CarType> makerNameList = CarnestApplication.mDao.findAll
                            (Selector.from(CarType.class).where("carBrandName","=",
                                    singleGroupChoiceDialog.getCarTypeAdapter().getItem(which).getCarBrandName()));
                    // Same linear-scan de-duplication as the type list: makers X, Y, X give [X, Y]
                    // in row order.
                    for (CarType carType : makerNameList) {
                        boolean tag = false;
                        for (String maker : factorys) {
                           if (StringUtils.isEquals(carType.getCarMakerName(),maker)) tag = true;
                        }
                        if (!tag) {
                            factorys.add(carType.getCarMakerName());
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        singleGroupChoiceDialog.show(getSupportFragmentManager(), "singleGroupChoiceDialog");
    }

    /**
     * 根据品牌编号对数据进行分组
     * @param cursor
     */
    private void doGroup(Cursor cursor) {
        dataMap = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            CarType carType = new CarType();
            if (dataMap.containsKey(cursor.getString(cursor.getColumnIndex("brandId")))) {
                carType.setCarBrandName(cursor.getString(cursor.getColumnIndex("carBrandName")));
                dataMap.get(cursor.getString(cursor.getColumnIndex("brandId"))).add(carType);
            } else {
                List<CarType> childList = new ArrayList<CarType>();
                carType.setCarBrandName(cursor.getString(cursor.getColumnIndex("carBrandName")));
                childList.add(carType);
                dataMap.put(cursor.getString(cursor.getColumnIndex("brandId")), childList);

            }
        }
    }

}
