/*
 * Walks the cloud disk as a stack. folderIds and folderNames grow together as folders are opened
 * and shrink on Back, and obtainCloudData always lists the last id and redraws the path from the
 * names. items holds the current listing, folders first and then files, each tagged by isfile.
 * picked survives folder changes, so one print order can collect files from several folders.
 * Startup loads the disk root, and the print button needs both a chosen shop and at least one
 * picked file.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.CommonAdapter;
import com.velderel.xuewuba.adapter.ViewHolder;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AllCloudBean;
import com.velderel.xuewuba.model.MyFileBean;
import com.velderel.xuewuba.model.ObtainAllCloudBean;
import com.velderel.xuewuba.utils.SerList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 云打印: the user's cloud disk folder by folder. A file is uploaded into the open folder, moved to
 * another folder (MoveActivity), or picked for printing; the picked files go to the print cart
 * (McollectActivity) of the chosen print shop.
 */
public class CloudPrintActivity extends BaseActivity {
	/**
	 * Request codes that tell onActivityResult whether a result came from the system file picker
	 * or from the print cart.
	 */
	private static final int UPLOAD_FILE = 1, PRINT = 2;

	@ViewInject(R.id.cloud_print_shop)
	private LinearLayout cloud_print_shop;
	@ViewInject(R.id.cloud_print_shop_name)
	private TextView cloud_print_shop_name;
	@ViewInject(R.id.cloud_print_path)
	private TextView cloud_print_path;
	@ViewInject(R.id.cloud_print_list)
	private ListView cloud_print_list;
	@ViewInject(R.id.cloud_print_upload)
	private TextView cloud_print_upload;
	@ViewInject(R.id.cloud_print_go)
	private TextView cloud_print_go;

	/** Folder ids and names from the disk's root down to the open folder; the last is the open one. */
	private ArrayList<String> folderIds = new ArrayList<String>();
	/**
	 * Kept parallel to folderIds: entry i names folder i, and together they make the path line.
	 */
	private ArrayList<String> folderNames = new ArrayList<String>();
	/**
	 * The open folder's listing as the adapter shows it; cleared and refilled after each
	 * successful obtainCloudData.
	 */
	private List<MyFileBean.CloudFolder> items = new ArrayList<MyFileBean.CloudFolder>();
	/** The files picked for printing, by id, from any folder. */
	private Map<String, MyFileBean.CloudFolder> picked = new LinkedHashMap<String, MyFileBean.CloudFolder>();
	private CommonAdapter<MyFileBean.CloudFolder> adapter;
	/**
	 * Null until a shop is chosen in the obtainPrintShops dialog; the print button will not go on
	 * without it.
	 */
	private PrintShop shop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_cloud_print);
		ViewUtils.inject(this);
		setTitle("云打印");
		adapter = new CommonAdapter<MyFileBean.CloudFolder>(this, items, R.layout.person_cloud) {
			@Override
			public void convert(ViewHolder holder, final MyFileBean.CloudFolder bean) {
				holder.setText(R.id.personCloudDocname, bean.name);
				holder.setText(R.id.personCloudDoctime, bean.createTime);
				// isfile is set by obtainCloudData, 1 for files and 0 for folders; folders show no
				// page count, pick mark or move button.
				boolean file = bean.isfile == 1;
				holder.setVisible(R.id.personCloudDocPage, file);
				// The pick mark follows the picked map, so showPicked's notifyDataSetChanged
				// redraws it after every toggle.
				holder.setVisible(R.id.departClouasd, file && picked.containsKey(bean.id));
				holder.setVisible(R.id.zim_up, file);
				if (!file) {
					holder.setImageResource(R.id.personCloudDocImage, R.drawable.folders);
					return;
				}
				holder.setText(R.id.personCloudDocPage, bean.pageNumber + "页");
				ImageView image = holder.getView(R.id.personCloudDocImage);
				image.setImageResource(icon(bean.name));
				// fileType 1 also loads an image from the server by file id over the extension
				// icon; other files keep just the icon.
				if (bean.fileType == 1) {
					new BitmapUtils(CloudPrintActivity.this).display(image, MyUrlUtils.getFullURL(ServerConfig.DOWNLOADORVIEWFILEINCLOUD) + bean.id);
				}
				// 移动到其他文件夹
				holder.getView(R.id.zim_up).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CloudPrintActivity.this, MoveActivity.class);
						// Passes the disk root id, not the open folder's id, together with the
						// file id.
						intent.putExtra("cloudId", folderIds.get(0));
						intent.putExtra("fileId", bean.id);
						startActivity(intent);
					}
				});
			}
		};
		cloud_print_list.setAdapter(adapter);
		cloud_print_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyFileBean.CloudFolder bean = items.get(position);
				if (bean.isfile == 1) {
					// A tap toggles the file: remove returns null when the file was not picked,
					// and only then is it added.
					if (picked.remove(bean.id) == null) {
						picked.put(bean.id, bean);
					}
					showPicked();
				} else {
					// Tapping a folder pushes it onto the stack and lists its contents.
					folderIds.add(bean.id);
					folderNames.add(bean.name);
					obtainCloudData();
				}
			}
		});
		cloud_print_shop.setOnClickListener(this);
		cloud_print_upload.setOnClickListener(this);
		cloud_print_go.setOnClickListener(this);
		// Nothing is listed until the disk root arrives; without a saved token the stack stays
		// empty.
		obtainCloudDisk();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from MoveActivity the open folder may have lost a file.
		if (!folderIds.isEmpty()) {
			obtainCloudData();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.cloud_print_shop:
				obtainPrintShops();
				break;
			case R.id.cloud_print_upload:
				// Uploading needs an open folder; an empty stack means the root never loaded, as
				// happens when no token is saved.
				if (folderIds.isEmpty()) {
					DlgUtil.showStringToast(this, "请先登录");
				} else {
					// Opens the system picker for any openable content; the chosen Uri comes back
					// in onActivityResult under UPLOAD_FILE.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("*/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					startActivityForResult(intent, UPLOAD_FILE);
				}
				break;
			case R.id.cloud_print_go:
				if (shop == null) {
					DlgUtil.showStringToast(this, "请选择打印店");
				} else if (picked.isEmpty()) {
					DlgUtil.showStringToast(this, "请选择要打印的文件");
				} else {
					// The picked files are copied in pick order, since LinkedHashMap keeps
					// insertion order, and sent with the shop's details.
					SerList<MyFileBean.CloudFolder> ordercates = new SerList<MyFileBean.CloudFolder>();
					ordercates.setList(new ArrayList<MyFileBean.CloudFolder>(picked.values()));
					Intent intent = new Intent(this, McollectActivity.class);
					intent.putExtra("name", shop.title);
					intent.putExtra("pic", shop.headPic);
					intent.putExtra("Moble", shop.mobile);
					intent.putExtra("MerchantId", shop.merchantId);
					intent.putExtra("Address", shop.address);
					intent.putExtra("ordercates", ordercates);
					startActivityForResult(intent, PRINT);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a Uri is ignored.
		if (requestCode == UPLOAD_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			uploadFile(data.getData());
		} else if (requestCode == PRINT && resultCode == 777) {
			// 订单已提交
			picked.clear();
			// Resets the button text and redraws the list with no pick marks.
			showPicked();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回上一级文件夹
		if (keyCode == KeyEvent.KEYCODE_BACK && folderIds.size() > 1) {
			// Pops the open folder and lists its parent; with only the root left, Back falls
			// through to the normal handling.
			folderIds.remove(folderIds.size() - 1);
			folderNames.remove(folderNames.size() - 1);
			obtainCloudData();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showPicked() {
		// For example, three picked files add (3) to the button text, and none leave the plain
		// text.
		cloud_print_go.setText(picked.isEmpty() ? "去打印" : "去打印(" + picked.size() + ")");
		adapter.notifyDataSetChanged();
	}

	/** The user's cloud disk; its root folder is opened. */
	private void obtainCloudDisk() {
		String token = PreferenceUtil.getString("token", "");
		// Without a token no request is sent, so the stack stays empty and upload and reload stay
		// disabled.
		if ("".equals(token)) {
			DlgUtil.showStringToast(this, "请先登录");
			return;
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		new HttpGet<GsonObjModel<ObtainAllCloudBean>>(ServerConfig.OBTAINALLCLOUDDISH, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<ObtainAllCloudBean> response, String result) {
				// Only the first disk in the reply is used; it becomes the bottom of the stack.
				if ("10000".equals(response.code) && response.obj.getAllCloudBean() != null && !response.obj.getAllCloudBean().isEmpty()) {
					AllCloudBean disk = response.obj.getAllCloudBean().get(0);
					folderIds.add(disk.id);
					folderNames.add(disk.name);
					obtainCloudData();
				} else {
					DlgUtil.showStringToast(CloudPrintActivity.this, response.msg);
				}
			}
		};
	}

	/** The folders and files of the open folder. */
	private void obtainCloudData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceUtil.getString("token", ""));
		// Only the first page of the listing is requested.
		params.addQueryStringParameter("pageNo", "1");
		params.addQueryStringParameter("cloudId", folderIds.get(folderIds.size() - 1));
		StringBuilder path = new StringBuilder();
		// Names [Disk, Notes, Week1] give "Disk > Notes > Week1"; the separator goes before every
		// name except the first.
		for (String name : folderNames) {
			path.append(path.length() == 0 ? "" : " > ").append(name);
		}
		// The path changes before the request is sent, so a failed listing shows the new path over
		// the old items.
		cloud_print_path.setText(path);
		new HttpGet<GsonObjModel<MyFileBean>>(ServerConfig.OBTAINCLOUDDATA, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<MyFileBean> response, String result) {
				if ("10000".equals(response.code)) {
					// items is cleared and refilled in place rather than replaced, because this
					// list object is the one given to the adapter.
					items.clear();
					if (response.obj.folderList != null) {
						for (MyFileBean.CloudFolder folder : response.obj.folderList) {
							// The server returns folders and files in separate lists; isfile
							// records which list each entry came from, and the adapter and click
							// handler branch on it.
							folder.isfile = 0;
							items.add(folder);
						}
					}
					if (response.obj.fileList != null) {
						for (MyFileBean.CloudFolder file : response.obj.fileList) {
							file.isfile = 1;
							items.add(file);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					DlgUtil.showStringToast(CloudPrintActivity.this, response.msg);
				}
			}
		};
	}

	/** Copies the chosen file and uploads it into the open folder. */
	private void uploadFile(Uri uri) {
		// The Uri's last path segment is the fallback name when the provider gives no display name
		// or the query throws.
		String name = uri.getLastPathSegment();
		try {
			Cursor cursor = getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					name = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			// the last path segment stays the name
		}
		// new File(name).getName() keeps only the part after the last separator; a later upload
		// with the same name overwrites the cached copy.
		File file = new File(getCacheDir(), new File(name).getName());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			// Closed here on success; the finally block closes the streams again and ignores any
			// error from those second closes.
			out.close();
			in.close();
		} catch (Exception e) {
			// After a read or write failure nothing is uploaded.
			DlgUtil.showStringToast(this, "文件读取失败");
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// already closed or unusable
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				// already closed or unusable
			}
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", PreferenceUtil.getString("token", ""));
		// The file goes into the open folder, the top of the stack.
		params.addBodyParameter("folderId", folderIds.get(folderIds.size() - 1));
		params.addBodyParameter("file", file);
		new HttpPost<GsonObjModel<MyFileBean.CloudFolder>>(ServerConfig.UPLOADFILETOCLOUD, params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<MyFileBean.CloudFolder> response, String result) {
				if ("10000".equals(response.code)) {
					DlgUtil.showStringToast(CloudPrintActivity.this, "上传成功");
					// A successful upload lists the open folder again so the new file appears.
					obtainCloudData();
				} else {
					DlgUtil.showStringToast(CloudPrintActivity.this, response.msg);
				}
			}
		};
	}

	/** The print shops (Baidu LBS places tagged 打印). */
	private void obtainPrintShops() {
		new HttpGet<PrintShops>(ServerConfig.MOHUSELECT, this) {
			@Override
			public void onParseSuccess(final PrintShops response, String result) {
				// A status other than "0", or no places at all, ends with a toast and keeps any
				// shop already chosen.
				if (!"0".equals(response.status) || response.pois == null || response.pois.isEmpty()) {
					DlgUtil.showStringToast(CloudPrintActivity.this, "没有找到打印店");
					return;
				}
				// Each dialog row shows a place's title and address; which indexes the same pois
				// list, so the tapped row maps back to its place.
				String[] names = new String[response.pois.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = response.pois.get(i).title + "  " + response.pois.get(i).address;
				}
				new AlertDialog.Builder(CloudPrintActivity.this).setTitle("选择打印店")
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The chosen shop replaces any earlier one, and its title shows in
								// the shop bar.
								shop = response.pois.get(which);
								cloud_print_shop_name.setText(shop.title);
							}
						}).show();
			}
		};
	}

	/**
	 * Picks a list icon by file extension, case-sensitively: "a.PDF" gets the generic icon, and so
	 * does a null name.
	 */
	private static int icon(String name) {
		if (name == null) {
			return R.drawable.who;
		} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
			return R.drawable.doc;
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
			return R.drawable.ppt;
		} else if (name.endsWith(".xlsx") || name.endsWith(".xls")) {
			return R.drawable.xls;
		} else if (name.endsWith(".pdf")) {
			return R.drawable.pdf;
		} else if (name.endsWith(".txt")) {
			return R.drawable.txt;
		}
		return R.drawable.who;
	}

	/** Reply of the Baidu LBS place list. */
	public static class PrintShops {
		public String status;
		public List<PrintShop> pois;
	}

	/** A print shop place: its name, address, and the shop's member id, phone and head picture. */
	public static class PrintShop {
		public String title;
		public String address;
		public String merchantId;
		public String mobile;
		public String headPic;
	}
}
