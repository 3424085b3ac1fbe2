package com.mivitro.SetupAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivitro.allplay.application.R;

import java.util.List;

/**
 * First page of the setup assistant: the user picks the brand of the new speaker.
 */
public class DeviceBrandActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

  private static final String SPEAKER_BRAND = "speaker_brand";
  private List<Brand> mBrandList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_device_brand);
    mBrandList = new DevicesBrandList().getBrandList();
    ListView brandListView = (ListView) findViewById(R.id.device_brand_list);
    brandListView.setAdapter(new ArrayAdapter<Brand>(this, R.layout.device_brand_list_item, mBrandList) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        TextView brandView = (TextView) super.getView(position, convertView, parent);
        brandView.setText(mBrandList.get(position).getBrandName());
        brandView.setCompoundDrawablesWithIntrinsicBounds(mBrandList.get(position).getBrandImage(), 0, 0, 0);
        return brandView;
      }
    });
    brandListView.setOnItemClickListener(this);
  } // End of onCreate() Activity Method

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The stored brand is what ResetActivity and the application read later.
    String theBrandName = mBrandList.get(position).getBrandName();
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString(SPEAKER_BRAND, theBrandName).apply();
    Intent mIntent = new Intent(this, NewDeviceSetupActivity.class);
    mIntent.putExtra(SPEAKER_BRAND, theBrandName);
    startActivity(mIntent);
    // The setup steps come back here through a new instance, as their Back starts one.
    finish();
  } //End of onItemClick() Method

} //End of Class( DeviceBrandActivity )
