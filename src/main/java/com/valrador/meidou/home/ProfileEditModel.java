/*
 * Holds data for one row of a profile-editing screen and also carries the signed-in user's account
 * fields. The row data covers title, value, subtitle, hint text, input type, selection index,
 * length limits and flags. The four-argument constructor fills defaults and then applies the given
 * value, lengths and type. Callers shape the row afterwards through the setters. Many fields have
 * only a setter or only a getter, so only some of the data can be read back out.
 */
package com.valrador.meidou.home;

public class ProfileEditModel {
    private int rowCount;
    private int selectedIndex;
    private static String TAG = "UserApi";
    private String title;
    private String value;
    private String hint;
    private String subtitle;
    private String placeholder;
    private String privacy;
    private int minLength;
    private int maxLength;
    private Boolean editable;
    private String extra;
    private Boolean enabled;
    private String content;
    private String hintText;
    private int inputType;
    private int type;
    // The signed-in user's own fields, filled by HomeActivity from the stored account.
    private String phoneNumber;
    private String nickName;
    private String usersig;
    private String avatarUrl;
    private String gender;
    private int userId;
    private int giftFree;
    private boolean busy;

   /**
    * Stores the chosen position as given, with no range check against rowCount.
    */
   public void setSelectedIndex(int position)  {
       selectedIndex=position;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ProfileEditModel() {
        // Passes a null value, so value becomes a null reference, not the text "null".
        this(null, 0, 0, 0);
    }

    public ProfileEditModel(String value, int minLength, int type, int maxLength) {
        // These defaults run first. The parameter assignments below then override value, minLength
        // and maxLength, while title, hint and subtitle keep the literal text "null".
        title = "null";
        this.value = "null";
        hint = "null";
        placeholder = "填写个人签名";
        privacy = "保密";
        subtitle = "null";
        this.minLength = 0;
        this.maxLength = 0;
        editable = false;
        enabled = false;
        content = "";

        // Overwrites the "null" default above, so value ends up exactly as passed, null included.
        this.value = value;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }
    public void setValue(String value) {
         this.value =value;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String text) {
        this.subtitle = text;
    }

    /**
     * Nothing in this class assigns rowCount, so this returns 0 unless other code sets it.
     */
    public int getRowCount() {
        return rowCount;
    }

    public void setExtra(String selectedGenderDesc) {
        this.extra = selectedGenderDesc;
    }
    /**
     * The result is boxed; the constructor sets it to false, so it is non-null here.
     */
    public Boolean isEnabled() {
        return enabled;
    }
    public void setInputType(int numberPad) {
        this.inputType = numberPad;
    }

    /**
     * Writes hintText, which is a separate field from placeholder; the placeholder default is left
     * unchanged.
     */
    public void setHintText(String placeholder) {
         this.hintText = placeholder;
    }

    public int getInputType() {
        return inputType;
    }

    public String getHintText(){
        return hintText;
    }
    /**
     * Replaces the empty-string default that the constructor sets.
     */
    public void setContent(String value){
                 this.content = value;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setGiftFree(int giftFree) {
        this.giftFree = giftFree;
    }

    /**
     * No setter for busy exists here, so it stays false.
     */
    public boolean isBusy() {
        return busy;
    }
}
