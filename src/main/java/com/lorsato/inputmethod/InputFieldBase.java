/*
 * Builds a labelled text-entry widget: the constructor reads length limits, hint, error text and
 * display flags from XML, then inflates the layout into this LinearLayout and wires the EditText
 * and clear icon. validate picks the minimum length and maximum filter, and validateLength updates
 * the counter, mark icon, error line and valid flag. checkValid validates with the required-field
 * message enabled and shakes on failure, while checkCustomValid only reports the flag from
 * setMyCustomValidated. Attributes must be read before initView, since findViews builds the hint,
 * title, input mode and first validation from them.
 */
package com.lorsato.inputmethod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputFieldBase extends LinearLayout implements View.OnClickListener {
	private String hintText = null;
	private int minLength = 0;
	private int maxLength = 0;
	/**
	 * Index of the mark shown when setMarkIconList is called, read from the mark_state attribute.
	 */
	private int markState;
	private boolean singleLine = false;
	private boolean markIconVisible = false;
	private boolean iconClearVisible = false;
	private boolean valid = false;
	/**
	 * Expected to hold one icon per MarkType, indexed by its value; any other length hides the
	 * mark.
	 */
	private int[] markIcons = null;
	private String errorText = null;

	private int inputType = InputType.TYPE_NULL;

	private ImageView markIconView = null;
	private ImageView iconClearView = null;
	private EditText messageEdit = null;
	private LinearLayout titleContainerView = null;
	private TextView errorMsgView = null;
	private TextView titleView = null;
	private TextView counterView = null;

	/**
	 * onClick calls its onClear after the clear icon empties the field.
	 */
	InputFieldListener textChangedListener = null;

	/**
	 * Field initializers run before the constructor body, so the watcher exists when findViews
	 * attaches it.
	 */
	private TextWatcher textWatcher = new InputTextWatcher(this);

	private boolean customValidated = false;
	/**
	 * Once true, setMarkIcon stops changing the icon, leaving it to setMyMarkIcon.
	 */
	private boolean customMarkIcon = false;

	public InputFieldBase(Context context) {
		this(context, null);
	}

	public InputFieldBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public InputFieldBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					InputFieldBaseStyleable.InputFieldBase);
			hintText = a
					.getString(InputFieldBaseStyleable.InputFieldBase_message_hinttext);
			errorText = a
					.getString(InputFieldBaseStyleable.InputFieldBase_error_text);
			minLength = a
					.getInt(InputFieldBaseStyleable.InputFieldBase_message_minlength,
							0);
			maxLength = a
					.getInt(InputFieldBaseStyleable.InputFieldBase_message_maxlength,
							0);
			singleLine = a.getBoolean(
					InputFieldBaseStyleable.InputFieldBase_message_singleline,
					false);
			markIconVisible = a
					.getBoolean(
							InputFieldBaseStyleable.InputFieldBase_markiconimage_visible,
							false);
			iconClearVisible = a.getBoolean(
					InputFieldBaseStyleable.InputFieldBase_iconclear_visible,
					false);
			markState = a.getInt(
					InputFieldBaseStyleable.InputFieldBase_mark_state, 0);
			inputType = a.getInt(
					InputFieldBaseStyleable.InputFieldBase_input_type, 0);

			a.recycle();
		}

		// Runs after the attributes are read because findViews builds the hint, title and input
		// mode from them.
		initView();
	}

	/**
	 * Example with minimum 5: "abc" gives the error colour, ERROR_MARK and "Cannot be shorter than
	 * 5 chars"; an empty field gets the required message only when hasMessage is true, else
	 * EMPTY_MARK and no message.
	 */
	private void validateLength(int minLength, boolean hasMessage) {
		if (messageEdit.getText().length() >= minLength) {
			counterView.setTextColor(getResources().getColor(ColorRes.widgetblack));
			setMarkIcon(MarkType.OK_MARK.getValue());
			errorMsgView.setText("");
			valid = true;
		} else {
			counterView.setTextColor(getResources().getColor(
					ColorRes.widgetfield_error));
			if (messageEdit.getText().length() <= 0) {
				if (hasMessage) {
					setMarkIcon(MarkType.ERROR_MARK.getValue());
					if (TextUtils.isEmpty(errorText)) {
						errorMsgView.setText("This field is required");
					} else {
						errorMsgView.setText(errorText);
					}
				} else {
					setMarkIcon(MarkType.EMPTY_MARK.getValue());
					errorMsgView.setText("");
				}
			} else {
				setMarkIcon(MarkType.ERROR_MARK.getValue());
				errorMsgView.setText(String.format(
						"Cannot be shorter than %s chars", minLength));
			}

			valid = false;
		}

		// The counter tests the minLength field, not the parameter, so the default minimum of 2
		// from validate shows no counter; maximum 20 with 3 chars shows "3 / 20".
		if (maxLength > 0) {
			counterView.setText(String.format("%s / %s", messageEdit.getText()
					.length(), maxLength));
		} else if (this.minLength > 0) {
			counterView.setText(String
					.format("%s", messageEdit.getText().length()));
		} else {
			counterView.setText("");
		}

		updateClearIcon();
	}

	final synchronized void validate(boolean hasMessage) {
		// With no limits set, or only a maximum, a minimum of 2 is enforced.
		if (minLength == 0 && maxLength == 0) {
			validateLength(2, hasMessage);
		} else if (minLength == 0 && maxLength > 0) {
			setMaxLength(messageEdit, maxLength);
			validateLength(2, hasMessage);
		} else if (minLength > 0 && maxLength == 0) {
			validateLength(minLength, hasMessage);
		} else if (minLength > 0 && maxLength > 0 && minLength < maxLength) {
			setMaxLength(messageEdit, maxLength);
			validateLength(minLength, hasMessage);
		} else {
			valid = false;
		}

		// The title animates in only on the change from hidden to shown; an empty field is always
		// invalid whatever the limits.
		if (messageEdit.getText().length() > 0) {
			if (titleContainerView.getVisibility() != VISIBLE) {
				titleContainerView.setVisibility(VISIBLE);
				titleContainerView.startAnimation(AnimationUtils.loadAnimation(
						getContext(), AnimationRes.bottom_to_top));
			}
		} else {
			titleContainerView.setVisibility(INVISIBLE);
			valid = false;
		}

	}

	private void initView() {
		LayoutInflater lytInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this layout makes the inflated children findable by findViewById.
		lytInflater.inflate(LayoutRes.widget_input_base, this, true);
		findViews();
	}

	private void findViews() {
		markIconView = (ImageView) findViewById(IdRes.markIconImage);
		iconClearView = (ImageView) findViewById(IdRes.iconClear);
		iconClearView.setOnClickListener(this);

		messageEdit = (EditText) findViewById(IdRes.message);
		messageEdit.addTextChangedListener(textWatcher);
		titleContainerView = (LinearLayout) findViewById(IdRes.titleContainer);
		errorMsgView = (TextView) findViewById(IdRes.errorMsg);
		titleView = (TextView) findViewById(IdRes.title);
		counterView = (TextView) findViewById(IdRes.counter);

		setHintText();
		setTitleText();
		applyInputMode();
		// hasMessage is false, so a new empty field shows EMPTY_MARK without the required message.
		validate(false);
	}

	/**
	 * The single-line branch does not apply the input_type attribute; the multi-line branch ORs it
	 * with the multi-line flag.
	 */
	private void applyInputMode() {
		if (singleLine) {
			messageEdit.setSingleLine(true);
			messageEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
					| EditorInfo.IME_ACTION_NEXT);
		} else {
			messageEdit.setSingleLine(false);
			messageEdit.setInputType(inputType
					| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			messageEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		}
	}

	/**
	 * Hint "Name" with minimum 3 gives "Name (min. 3 chars)"; with neither set, the hint is left
	 * alone.
	 */
	private void setHintText() {
		if (minLength > 0) {
			if (TextUtils.isEmpty(hintText)) {
				messageEdit.setHint(String.format("(min. %s chars)", minLength));
			} else {
				messageEdit.setHint(String.format("%s (min. %s chars)",
						hintText, minLength));
			}
		} else if (!TextUtils.isEmpty(hintText)) {
			messageEdit.setHint(String.format("%s", hintText));
		}
	}

	/**
	 * Uses the same text rules as setHintText, so the title repeats the hint.
	 */
	private void setTitleText() {
		if (minLength > 0) {
			if (TextUtils.isEmpty(hintText)) {
				titleView.setText(String.format("(min. %s chars)", minLength));
			} else {
				titleView.setText(String.format("%s (min. %s chars)", hintText,
						minLength));
			}
		} else if (!TextUtils.isEmpty(hintText)) {
			titleView.setText(String.format("%s", hintText));
		}
	}

	/**
	 * Validates without the required message, so an emptied field gets EMPTY_MARK rather than the
	 * required error.
	 */
	private void clearText() {
		messageEdit.setText("");
		validate(false);
	}

	private void updateClearIcon() {
		if (iconClearVisible) {
			if (messageEdit.getText().length() > 0) {
				iconClearView.setVisibility(VISIBLE);
			} else {
				iconClearView.setVisibility(GONE);
			}
		} else {
			iconClearView.setVisibility(GONE);
		}
	}

	/**
	 * Shows the icon for a MarkType value only if marks are enabled and the array has one icon per
	 * MarkType, otherwise hides the mark; does nothing in custom mode.
	 */
	private void setMarkIcon(int markStateIndex) {
		if (!isCustomMarkIcon()) {
			if (markIconVisible && (markIcons != null)) {
				if (markIcons.length == MarkType.values().length) {
					if ((markIcons.length > markStateIndex)
							&& (markStateIndex >= 0)) {
						markIconView.setVisibility(VISIBLE);
						markIconView.setImageResource(markIcons[markStateIndex]);
					} else {
						markIconView.setVisibility(GONE);
					}
				} else {
					markIconView.setVisibility(GONE);
				}
			} else {
				markIconView.setVisibility(GONE);
			}
		}
	}

	public void disableInput() {
		if (messageEdit != null) {
			messageEdit.setFocusableInTouchMode(false);
			messageEdit.setFocusable(false);
			messageEdit.setEnabled(false);
			// Clearing the flag keeps the clear icon hidden through later validations.
			iconClearVisible = false;
			updateClearIcon();
		}
	}

	public void setMaxLength(EditText theEdit, int length) {
		// Replaces any existing filters with this one length filter.
		theEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	public void showErrorText() {
		if (!TextUtils.isEmpty(errorText)) {
			errorMsgView.setText(errorText);
		} else {
			errorMsgView.setText("");
		}
	}

	public boolean checkValid() {
		// Passing true makes an empty field report as required; the whole widget shakes on
		// failure.
		validate(true);
		if (!valid) {
			this.startAnimation(AnimationUtils.loadAnimation(getContext(),
					AnimationRes.shake));
		}
		return valid;
	}

	public boolean checkCustomValid() {
		// Does not run validate; reports only the flag from setMyCustomValidated.
		if (!customValidated) {
			this.startAnimation(AnimationUtils.loadAnimation(getContext(),
					AnimationRes.shake));
		}
		return customValidated;
	}

	public boolean isCustomMarkIcon() {
		return customMarkIcon;
	}

	public int getMessage_MinLength() {
		return minLength;
	}

	public Editable getText() {
		return messageEdit.getText();
	}

	@Override
	public void onClick(View v) {
		if (v == iconClearView) {
			clearText();
			if (textChangedListener != null) {
				textChangedListener.onClear();
			}
		}
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public void setMarkCustomIconImage(boolean value) {
		customMarkIcon = value;
	}

	public void setMarkIconList(int[] markIcons) {
		this.markIcons = markIcons;
		// Applies the stored markState at once; until icons are set, setMarkIcon hides the mark.
		setMarkIcon(markState);
	}

	public void setMessage_MinLength(int min) {
		// Only stores the value; the hint and title are built once in findViews, and validation
		// sees it on the next validate call.
		this.minLength = min;
	}

	public void setMyCustomValidated(boolean value) {
		customValidated = value;
	}

	public void setMyMarkIcon(int markStateIndex) {
		if (markIcons != null) {
			// Switches to custom mode, so later validations no longer change the icon; unlike
			// setMarkIcon it ignores markIconVisible.
			setMarkCustomIconImage(true); 
			if (markIcons.length == MarkType.values().length) {
				if ((markIcons.length > markStateIndex)
						&& (markStateIndex >= 0)) {
					markIconView.setVisibility(VISIBLE);
					markIconView.setImageResource(markIcons[markStateIndex]);
				} else { 
					markIconView.setVisibility(GONE);
				}
			} else {
				markIconView.setVisibility(GONE);
			}
		} else {
			markIconView.setVisibility(GONE);
		}
	}

	public void setText(Editable text) {
		// Null or empty text clears the field.
		if (!TextUtils.isEmpty(text)) {
			messageEdit.setText(text);
		} else {
			messageEdit.setText("");
		}
	}

	public void setText(String text) {
		if (!TextUtils.isEmpty(text)) {
			messageEdit.setText(text);
		} else {
			messageEdit.setText("");
		}
	}

	public void setTextChanged(InputFieldListener textChangedListener) {
		this.textChangedListener = textChangedListener;
	}

	/**
	 * Null is ignored; the typeface goes to the entry, error, title and counter text.
	 */
	public void setTypeFace(Typeface type) {
		if (type != null) {
			messageEdit.setTypeface(type);
			errorMsgView.setTypeface(type);
			titleView.setTypeface(type);
			counterView.setTypeface(type);
		}
	}
}
