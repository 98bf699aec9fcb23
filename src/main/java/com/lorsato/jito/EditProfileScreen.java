/*
 * Lets the user view and edit a profile. onCreate binds the form fields, hides the optional ones
 * according to config and preferences, and starts a background load. applyProfile then writes the
 * loaded data into the fields and into the "ClubSharedpreferences" store. The gender, birth date
 * and group fields open pickers instead of taking typed input, and their choices land in the
 * gender code, the day, month and year fields and the group callback. Tapping the update area runs
 * validateForm and, if it passes, starts the update task. Each task runs as a single instance and
 * is cancelled when the loading dialog is dismissed (unless ignoreDismiss is set) or when the
 * activity is destroyed.
 */
package com.lorsato.jito;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorsato.club.adapters.LabelItemAdapter;
import com.lorsato.club.analytics.ScreenTracker;
import com.lorsato.club.config.AppConfig;
import com.lorsato.club.feed.GroupSelectDialog;
import com.lorsato.club.model.EventInfo;
import com.lorsato.club.model.GenderItem;
import com.lorsato.club.utility.ClubUtils;
import com.lorsato.club.utility.DateUtils;
import com.lorsato.club.utility.DialogCallback;
import com.lorsato.club.utility.FontUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EditProfileScreen extends AppCompatActivity implements
        DialogInterface.OnDismissListener, View.OnClickListener, DialogCallback {

    private String tag = "EditProfileScreenTag";
    SharedPreferences preferences = null;
    EditText fullNameField = null, phoneField = null, memberIdField = null, birthDateField = null, groupNameField = null;
    private EditText emailField = null;
    private EditText genderField = null;
    /**
     * Numeric gender code, 1 for Male and 2 for Female, used by both the gender dialog and
     * applyProfile; it stays 0 until set.
     */
    int gender = 0;

    Toolbar toolbar = null;

    private void setupToolbar(){

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.getViewTreeObserver().addOnPreDrawListener(new EditProfileTitleDrawListener(this));
        getSupportActionBar().setHomeAsUpIndicator(ClubUtils.getTintedBackIcon(getResources()));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Applies a chosen gender item; a null item leaves both the text and the code unchanged.
     */
    void applyGenderInfo(GenderItem item){

        if(item != null){
            genderField.setText(item.getLabel());
            gender = item.getValue();

        }

    }

    /**
     * Maps the loaded record onto the form. Location becomes the full name, max seats the gender
     * code, title the phone, description the member id, image URL the birth date, and category
     * with status the group. Name and phone are also saved to preferences under "sp_username" and
     * "sp_mobileno".
     */
    void applyProfile(EventInfo event){

        if(!TextUtils.isEmpty(event.getLocation())){
            fullNameField.setText("" + event.getLocation());

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sp_username", event.getLocation());
            editor.commit();
        }

        // The email field shows the stored login id, or empty text when none is saved; it does not
        // come from the loaded record.
        String loginid = preferences.getString("sp_loginid", "");
        emailField.setText(loginid);

        // A code other than 1 or 2 still overwrites the stored gender code but leaves the gender
        // text as it was.
        gender = event.getMaxSeats();
        if(gender == 1){
            genderField.setText("Male");
        }else if(gender == 2){
            genderField.setText("Female");
        }
        if(!TextUtils.isEmpty(event.getTitle())){
            phoneField.setText("" + event.getTitle());

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sp_mobileno", event.getTitle());
            editor.commit();

        }

        // Because of string concatenation, a null description appears as the word null.
        memberIdField.setText("" + event.getDescription());

        // The stored date is read as year-month-day. For "1990-04-25" the calendar gives day 25,
        // month 3 (Calendar months start at 0) and year 1990, and these values also preset the
        // date picker. The text is then shown in day-month-year order. A parse failure is printed
        // and leaves both the field and the picker date unchanged.
        String birthDate = event.getImageUrl();
        if(!TextUtils.isEmpty(birthDate)){

            try{

                Date date = DateUtils.parseDate("yyyy-MM-dd", birthDate);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(date);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);

                // Get the formatted BirthDate as an Output in given format
                birthDate = DateUtils.format("dd-MM-yyyy", DateUtils.getDate(dayOfMonth, month, year));

                birthDateField.setText(birthDate);

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // Group data is applied only when groups are shown. An empty category clears the field and
        // removes the stored group id and name, so a later group dialog receives -1 as the
        // previous selection.
        if(isGroupsShown()){

            if(!TextUtils.isEmpty(event.getCategory())){
                groupNameField.setText("" + event.getCategory());

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("sp_registeredgroupid", event.getStatus());
                editor.putString("sp_registeredgroupname", event.getCategory());
                editor.commit();
            }else{
                groupNameField.setText("");

                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("sp_registeredgroupid");
                editor.remove("sp_registeredgroupname");
                editor.commit();
            }

        }
    }

    /**
     * Groups count as shown only when the stored flag is exactly 1; a missing flag reads as 0.
     */
    private boolean isGroupsShown(){

        int val = preferences.getInt("sp_AppConfig_ShowGroups", 0);
        return val == 1;
    }

    /**
     * Every check runs even after one fails, so all empty required fields shake together and a
     * single toast covers them. Member id and birth date are required only when member info is
     * enabled, and the group only when groups are shown.
     */
    private boolean validateForm() {

        boolean status = true;

        if (TextUtils.isEmpty(fullNameField.getText().toString().trim())) {
            fullNameField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            status = false;
        }
        if (TextUtils.isEmpty(emailField.getText().toString().trim())) {
            emailField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            status = false;
        }
        if (TextUtils.isEmpty(genderField.getText().toString().trim())) {
            genderField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            status = false;
        }
        if (TextUtils.isEmpty(phoneField.getText().toString().trim())) {
            phoneField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            status = false;
        }

        if(AppConfig.isMemberInfoEnabled()) {

            if (TextUtils.isEmpty(memberIdField.getText().toString().trim())) {
                memberIdField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                status = false;
            }
            if (TextUtils.isEmpty(birthDateField.getText().toString().trim())) {
                birthDateField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                status = false;
            }
        }

        if(isGroupsShown())
        {
            if (TextUtils.isEmpty(groupNameField.getText()))
            {
                groupNameField.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake));
                status = false;

            }
        }
        if (!status){

            ClubUtils.showToast(getApplicationContext(), "Please write details.", Toast.LENGTH_LONG,
                    Gravity.TOP|Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
            status = false;
        }

        // Runs after the empty checks, so a blank phone gets only the general toast. A non-blank
        // phone shorter than 10 characters, such as "98765", shakes and gets its own toast, and
        // the form fails.
        if (phoneField.getText().toString().trim().length() < 10 && !TextUtils.isEmpty(phoneField.getText().
                toString().trim())) {
            phoneField.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            ClubUtils.showToast(getApplicationContext(), "Mobile No required 10 digit.", Toast.LENGTH_LONG,
                    Gravity.TOP|Gravity.CENTER_HORIZONTAL, getResources().getDimension(R.dimen.yOffset));
            status = false;
        }

        return status;
    }

    // Calendar and DatePicker for Birthday Selection
    int dayOfMonth = 0, month = 0, year = 0;

    /**
     * Opens at the stored day, month and year. onCreate sets these to today, and applyProfile may
     * replace them with the saved birth date.
     */
    private void showBirthDatePicker(){

        EditDateDialog dialog = new EditDateDialog(this, this, R.style.Theme_MyAlertDialog, dateSetListener, year, month, dayOfMonth);
        dialog.setTitle(FontUtils.getStyledText(this, "Select BirthDate", "Roboto_Medium.ttf"));
        dialog.show();
    }

    /**
     * The picker's month is kept zero-based, like the values applyProfile reads from Calendar, so
     * the picker and the stored fields stay in agreement.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            dayOfMonth = selectedDay;
            month = selectedMonth;
            year = selectedYear;

            String birthDate = DateUtils.format("dd-MM-yyyy", DateUtils.getDate(dayOfMonth, month, year));
            birthDateField.setText(birthDate);
        }
    };

    /**
     * Clearing the reference after cancelling lets startUpdateUser create a new task later.
     */
    private synchronized void cancelUpdateUser(){

        if (updateUserTask != null && !updateUserTask.isCancelled()) {
            updateUserTask.cancel(true);
            updateUserTask = null;
        }
    }

    UpdateProfileTask updateUserTask = null;

    /**
     * Only one update task exists at a time, so a tap while one is running does nothing.
     * THREAD_POOL_EXECUTOR is used where available so this task can run alongside the load task
     * instead of waiting behind it on AsyncTask's serial default executor. When no task is running
     * and the network check fails, isNetworkConnected is called instead.
     */
    private synchronized void startUpdateUser() {

        if (updateUserTask == null && ClubUtils.checkNetworkWithMessage(this, null)) {

            updateUserTask = new UpdateProfileTask(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                updateUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{"UpdateUser"});

            }else{
                updateUserTask.execute(new String[]{"UpdateUser"});
            }

        }else if(updateUserTask == null)  {
            ClubUtils.isNetworkConnected(this);
        }
    }

    private synchronized void cancelGetUser(){

        if (getUserTask != null && !getUserTask.isCancelled()) {
            getUserTask.cancel(true);
            getUserTask = null;
        }
    }

    LoadProfileTask getUserTask = null;

    /**
     * Applies the same single-task rule as startUpdateUser, here for loading the profile.
     */
    private synchronized void startGetUser() {

        if (getUserTask == null && ClubUtils.checkNetworkWithMessage(this, null)) {

            getUserTask = new LoadProfileTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[]{"GetUser"});

            }else{
                getUserTask.execute(new String[]{"GetUser"});
            }

        } else if(getUserTask == null) {
            ClubUtils.isNetworkConnected(this);
        }
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it. Its dismissal reaches
     * onDismiss in this class, which stops the running tasks.
     */
    final ProgressDialog showLoadingDialog(){

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(FontUtils.getStyledText(this, "Loading...", "Roboto_Regular.ttf"));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setOnDismissListener(this);
        progressDialog.show();

        return progressDialog;
    }

    /**
     * The two items carry codes 1 and 2, which applyProfile also maps to Male and Female. Handling
     * the selection is left to ProfileItemSelectListener.
     */
    private void showGenderDialog(){

        ArrayList<GenderItem> genderList = new ArrayList<>();
        GenderItem item = new GenderItem();
        item.setIconRes(R.drawable.ic_male);
        item.setLabel("Male");
        item.setValue(1);
        genderList.add(item);

        item = new GenderItem();
        item.setIconRes(R.drawable.ic_female);
        item.setLabel("Female");
        item.setValue(2);
        genderList.add(item);

        LabelItemAdapter adapter = new LabelItemAdapter(EditProfileScreen.this, genderList);

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileScreen.this, R.style.Theme_MyAlertDialog);
        builder.setTitle(FontUtils.getStyledText(this, "Select Gender", "Roboto_Medium.ttf"));
        builder.setAdapter(adapter, new ProfileItemSelectListener(this, genderList));
        builder.show();
    }

    @Override
    public void onNegativeClick(Object obj) {

    }

    /**
     * Both callbacks close the screen only when OK was pressed and the activity is not already
     * finishing.
     */
    @Override
    public void onPositiveClick(boolean okClicked, Object obj) {

        if(!isFinishing() && okClicked)
            closeScreen();
    }

    @Override
    public void onBackDismissed(boolean okClicked, Object obj) {

        if(!isFinishing() && okClicked)
            closeScreen();
    }

    /**
     * When true, dismissing the loading dialog leaves both tasks running.
     */
    boolean ignoreDismiss = false;

    @Override
    public void onDismiss(DialogInterface dialog) {

        if(!ignoreDismiss){
            Log.d("Club", "onDismiss StopUpdateUser OR StopGetUser");
            cancelUpdateUser();
            cancelGetUser();
        }
    }

    /**
     * Dispatches by view id. Each picker trigger hides the soft keyboard before opening its
     * dialog, and update starts only after validation passes.
     */
    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.llay_update){

            ClubUtils.hideKeyboard(this);

            if(validateForm()){
                startUpdateUser();
            }

        }else if(v.getId() == R.id.edt_gender){

            ClubUtils.hideKeyboard(this);
            showGenderDialog();

        }else if(v.getId() == R.id.edt_birthdate){

            ClubUtils.hideKeyboard(this);
            showBirthDatePicker();

        }else if(v.getId() == R.id.edt_groupname){

            ClubUtils.hideKeyboard(this);
            showGroupDialog(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen("Edit Profile Screen");
        setContentView(R.layout.activity_editprofile_screen);

        // Preferences must be loaded before isGroupsShown and the status check below, because both
        // read them.
        preferences = getApplicationContext()
                .getSharedPreferences("ClubSharedpreferences",
                        Context.MODE_PRIVATE);

        setupToolbar();

        Typeface typeface = FontUtils.getTypeface(getResources(), "Roboto_Regular.ttf");

        // Presets the picker to today's date; applyProfile may later replace it with the saved
        // birth date.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        fullNameField = (EditText)findViewById(R.id.edt_fullname);
        fullNameField.setTypeface(typeface);

        emailField = (EditText)findViewById(R.id.edt_emailid);
        emailField.setTypeface(typeface);

        genderField = (EditText)findViewById(R.id.edt_gender);
        genderField.setTypeface(typeface);
        genderField.setOnClickListener(this);

        phoneField = (EditText)findViewById(R.id.edt_phoneno);
        phoneField.setTypeface(typeface);

        memberIdField = (EditText)findViewById(R.id.edt_memberid);
        memberIdField.setTypeface(typeface);

        birthDateField = (EditText)findViewById(R.id.edt_birthdate);
        birthDateField.setTypeface(typeface);
        birthDateField.setOnClickListener(this);

        groupNameField = (EditText)findViewById(R.id.edt_groupname);
        groupNameField.setTypeface(typeface);
        groupNameField.setOnClickListener(this);

        if(AppConfig.isMemberInfoEnabled()){
            memberIdField.setVisibility(View.VISIBLE);
            birthDateField.setVisibility(View.VISIBLE);
        }else{
            memberIdField.setVisibility(View.GONE);
            birthDateField.setVisibility(View.GONE);
        }

        if(isGroupsShown()){
            groupNameField.setVisibility(View.VISIBLE);
        }else{
            groupNameField.setVisibility(View.GONE);
        }


        Button updateButton = (Button)findViewById(R.id.btn_update);
        updateButton.setTypeface(typeface);
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.llay_update);
        buttonLayout.setOnClickListener(this);
        // The update area is visible only when the stored user status is non-zero; with no stored
        // status it stays hidden.
        if(preferences.getInt("sp_userstatus", 0) == 0)
            buttonLayout.setVisibility(View.GONE);
        else
            buttonLayout.setVisibility(View.VISIBLE);

        startGetUser();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any running load or update task so that neither keeps working for a destroyed
        // screen.
        cancelUpdateUser();
        cancelGetUser();
    }

    public void closeScreen(){

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                closeScreen();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and sent to closeScreen, the same exit that the toolbar Up button uses.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            closeScreen();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handed to every group dialog that showGroupDialog creates.
     */
    public com.lorsato.club.expandablelistview.GroupSelectCallback groupSelectListener = new GroupSelectListener(this);

    /**
     * Any earlier "GroupSelect" fragment is removed in the same transaction that shows the new
     * one, so only one dialog is present. The previously registered group id is passed in, or -1
     * when none is stored. Errors are printed, and then no dialog appears.
     */
    public synchronized void showGroupDialog(int clickMode){

        try{
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("GroupSelect");
            if (prev != null) {
                ft.remove(prev);
            }

            int prevGroupIdSelected = preferences.getInt("sp_registeredgroupid", -1);

            boolean isGroupSelectionMode = true;
            DialogFragment groupDialogFragment = new GroupSelectDialog(clickMode,
                    isGroupSelectionMode, prevGroupIdSelected, false, groupSelectListener);

            if(!groupDialogFragment.isAdded())
                groupDialogFragment.show(ft, "GroupSelect");

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
