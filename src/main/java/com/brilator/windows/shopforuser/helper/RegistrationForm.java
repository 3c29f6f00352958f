/*
 * Shows a form dialog for name, address, phone and password, and sends it either as a new
 * registration or as an edit of an existing user, depending on secretValue. Either constructor
 * stores its arguments and builds the dialog at once. With secretValue "user", the text fields are
 * prefilled from the stored values. Tapping the registration button validates the fields, checks
 * that both passwords match, and passes a one-item holder list to DataSendVolley.sendData along
 * with the form's dialog.
 */
package com.brilator.windows.shopforuser.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.holder.EditUserInformationHolder;
import com.brilator.windows.shopforuser.holder.UserInformationHolder;
import com.brilator.windows.shopforuser.sendDownloadOfServer.DataSendVolley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RegistrationForm implements View.OnClickListener {
    private EditText user_name;
    private EditText address;
    private EditText phone_number;
    private EditText pass;
    private EditText re_try_pass;
    private Button registration;
    private Dialog dialog;
    private Context context;
    private String registration_id,registration_name,registration_phone,registration_address,registration_pass;
    /**
     * Selects the mode. Both constructors overwrite this default, and a null value would throw at
     * the first equals call in registrationDialogBox.
     */
    private String secretValue="";
    /**
     * Constructor without stored values, which leaves registration_id null. Submitting in "user"
     * mode through this constructor therefore reaches Integer.valueOf(null), which throws.
     */
    public RegistrationForm(Context context, String secretValue) {
        this.secretValue=secretValue;
        this.context = context;
        registrationDialogBox();
    }

    /**
     * Constructor carrying existing values. With secretValue "user", registration_id must be a
     * decimal integer string, because informationSigniture converts it with Integer.valueOf.
     */
    public RegistrationForm(Context context, String registration_id, String registration_name, String registration_phone, String registration_address, String registration_pass, String secretValue) {
        this.context = context;
        this.registration_id=registration_id;
        this.registration_name=registration_name;
        this.registration_phone=registration_phone;
        this.registration_address=registration_address;
        this.registration_pass=registration_pass;
        this.secretValue=secretValue;
        registrationDialogBox();
    }

    private void registrationDialogBox() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.registration_form);
        user_name = dialog.findViewById(R.id.user_name);
        address = dialog.findViewById(R.id.address);
        phone_number = dialog.findViewById(R.id.phone_number);
        pass = dialog.findViewById(R.id.pass);
        ImageView cancel_button=dialog.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        re_try_pass = dialog.findViewById(R.id.re_try_pass);
        registration = dialog.findViewById(R.id.registration);

        // The text fields are cleared first and refilled only in "user" mode. The password boxes
        // are never prefilled, so an edit needs the password typed twice.
        user_name.setText("");
        address.setText("");
        phone_number.setText("");
        registration.setOnClickListener(this);

        if(secretValue.equals("user")){
            user_name.setText(registration_name);
            address.setText(registration_address);
            phone_number.setText(registration_phone);
        }
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks name, address, phone, password and repeat in that order, and marks only the first
     * empty one with an error built from its hint. When all five are filled and the passwords
     * match, secretValue picks registration or edit; any other value sends nothing. Mismatched
     * passwords show a toast instead.
     */
    private void informationSigniture() {
        ArrayList<UserInformationHolder> userInformationHolder=new ArrayList<>();
        ArrayList<EditUserInformationHolder> editUserInformationHolders=new ArrayList<>();
        userInformationHolder.clear();
        if (user_name.getText().toString().isEmpty()) {
            user_name.setError(user_name.getHint() + " " + context.getResources().getString(R.string.required));
        } else if (address.getText().toString().isEmpty()) {
            address.setError(address.getHint() + " " + context.getResources().getString(R.string.required));
        } else if (phone_number.getText().toString().isEmpty()) {
            phone_number.setError(phone_number.getHint() + " " + context.getResources().getString(R.string.required));

        } else if (pass.getText().toString().isEmpty()) {
            pass.setError(pass.getHint() + " " + context.getResources().getString(R.string.required));

        } else if (re_try_pass.getText().toString().isEmpty()) {
            re_try_pass.setError(re_try_pass.getHint() + " " + context.getResources().getString(R.string.required));

        } else if (pass.getText().toString().equals(re_try_pass.getText().toString())) {
            if(secretValue.equals("adlsafd")){
                Log.d("formdebug",secretValue);
                // The registration holder also carries today's date from Date() and the
                // R.string.secret_value resource text.
                userInformationHolder.add(new UserInformationHolder(user_name.getText().toString(),
                        phone_number.getText().toString(), address.getText().toString(),
                        pass.getText().toString(), Date(),context.getResources().getString(R.string.secret_value)));
                DataSendVolley.sendData(context,context.getResources().getString(R.string.registration_urlAddress),
                        userInformationHolder,dialog,null);

            }else if(secretValue.equals("user")){
                // Integer.valueOf throws NumberFormatException for a null or non-numeric
                // registration_id, and nothing here catches it.
                editUserInformationHolders.add(new EditUserInformationHolder(Integer.valueOf(registration_id),
                        user_name.getText().toString(),
                        phone_number.getText().toString(), address.getText().toString(),
                        pass.getText().toString(), Date()));
                DataSendVolley.sendData(context,
                        context.getResources().getString(R.string.update_specific_user_and_admin_url),
                        editUserInformationHolders,dialog,null);
            }
        }else {
            Toast.makeText(context,context.getResources().getString(R.string.password_wrong),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Formats today as two-digit day, unpadded month and four-digit year; month 3 gives "3", not
     * "03".
     */
    private String Date() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-M-yyyy");
        return simpleDateFormat.format(new Date());
    }
    @Override
    public void onClick(View view) {
        // Only the registration button is routed here; the close icon has its own listener.
        switch (view.getId()) {
            case R.id.registration:
                informationSigniture();
                break;
            default:
                break;
        }
    }

}
