/*
 * Holds the validation rules for one input field (a regex, length and numeric bounds, and type
 * flags) and checks a text value against them. The bound setters parse and cross-check each bound
 * as it is set, throwing on bad input, and record success in boolean flags that the check methods
 * read later. validate runs the checks in a fixed order and stops at the first failure. It returns
 * the field name with a localized message from the given MessageSource, or SUCCESS when no rule
 * fails.
 */
package com.galvedex.model;

import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.DateValidator;
import org.apache.commons.validator.routines.DoubleValidator;
import org.apache.commons.validator.routines.EmailValidator;
import org.apache.commons.validator.routines.IntegerValidator;
import org.apache.commons.validator.routines.UrlValidator;
import org.codehaus.jackson.map.JsonMappingException;
import org.springframework.context.MessageSource;

public class JsonBean {
	public enum Types{
		STRING("String"), INTEGER("Integer"),PASSWORD("Password"),URL("URL"),
		BOOLEAN("Boolean"),NUMBER("Number"),DATE("Date") ; 
	     String type ; 
	     Types(String type){
	     this.type = type;}
	     public String getType(){
				return type;
			} 
		}
	private static final String SUCCESS = "SUCCESS";
	
	/**
	 * Optional pattern that the whole value must match; null turns the check off.
	 */
	private String regex;
	
		public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	/**
	 * The first nine are rule switches set from outside. validMinLength, validMaxLength,
	 * validateMinValue and validateMaxValue are set only by the bound setters and tell the checks
	 * whether the stored bound was accepted.
	 */
	private boolean required, alphanumeric, digit, number, email,confirmationRequired,
    password,url,date,validMinLength, validMaxLength, validateMinValue, validateMaxValue;
	
	/**
	 * Bounds are kept as the text given to the setters and are parsed again at every check.
	 */
	private String maxlen, maxval, minlen,minval;

	public String getMaxlen() {
		return maxlen;
	}

	public String getMaxval() {
		return maxval;
	}

	public String getMinlen() {
		return minlen;
	}

	public String getMinval() {
		return minval;
	}

	public boolean isAlphanumeric() {
		return alphanumeric;
	}

	public boolean isConfirmationRequired() {
		return confirmationRequired;
	}

	public boolean isDate() {
		return date;
	}

	public boolean isDigit() {
		return digit;
	}

	public boolean isEmail() {
		return email;
	}

	public boolean isNumber() {
		return number;
	}

	public boolean isPassword() {
		return password;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isUrl() {
		return url;
	}

	/**
	 * Null is accepted as no bound. Otherwise the text must parse as an integer. If a min length
	 * was recorded earlier, that min must not exceed this value; if not, this value must be zero
	 * or more. Example: after setMinlen("10"), setMaxlen("5") throws because 10 > 5. Every failure
	 * throws JsonMappingException naming the given field.
	 */
	private boolean isValidMaxLength(String fieldname, String length) throws Exception {
		if (length == null)
			return true;
		Integer maxlen = IntegerValidator.getInstance().validate(length);
		if (maxlen != null) {
			if (validMinLength) {// if minlength is set and maxlength is
									// smaller than minlen
				if (minlen != null
						&& IntegerValidator.getInstance().validate(minlen) > maxlen)
					throw new JsonMappingException(
							"minlen value is greater than maxlen for field " + fieldname);
				else
					return true;
			} else if (maxlen >= 0)
				// only maxlen is set and it has a value
				return true;
		}
		throw new JsonMappingException("Invalid value, maxlen=" + length 
				+ " specified for field " + fieldname);
	}

	/**
	 * Same scheme for maxval, parsed as a double: a recorded minval must not be larger, and
	 * without one the value must be zero or more, so setMaxval("-1") on its own throws.
	 */
	private boolean isValidMaxValue(String fieldname, String value) throws Exception {
		if (value == null)
			return true;
		Double maxvalue = DoubleValidator.getInstance().validate(value);
		if (maxvalue != null) {
			if (validateMinValue) {// if minvalue is set and maxvalue is smaller than minvalue
				if (minval != null && DoubleValidator.getInstance().validate(minval) > maxvalue)
					throw new JsonMappingException("maxval is less than minval for field " +fieldname);
				else
					return true;
			} else if (maxvalue >= 0)
				return true;
		}
		throw new JsonMappingException("Invalid value, maxval=" + value 
				+ " specified for field " + fieldname);
	}

	/**
	 * Mirror of isValidMaxLength. Example: after setMaxlen("5"), setMinlen("10") throws because 5
	 * < 10.
	 */
	private boolean isValidMinLength(String fieldname, String length) throws Exception {
		if(length==null)
			return true;
		Integer minlen = IntegerValidator.getInstance().validate(length);
		if (minlen != null) {
			if (validMaxLength) {
				if (maxlen != null
						&& IntegerValidator.getInstance().validate(maxlen) < minlen)
					throw new JsonMappingException("maxlen value is less than minlen for field " +fieldname);
				else
					return true;
			} else if (minlen >= 0) 
				return true;
		}
		throw new JsonMappingException("Invalid value, minlen=" + length 
				+ " specified for field " + fieldname);
	}

	/**
	 * Without a recorded maxval, any parsed value above -Double.MAX_VALUE passes, so negative
	 * minimums are allowed here, unlike maxval.
	 */
	private boolean isValidMinValue(String fieldname, String value) throws Exception {
		if(value==null)
			return true;
		Double minvalue =  DoubleValidator.getInstance().validate(value);
		if (minvalue != null) {
			if (validateMaxValue) {// if maxvalue is set and maxvalue is smaller than minvalue
				if (maxval != null && DoubleValidator.getInstance().validate(maxval) < minvalue)
					throw new JsonMappingException("maxval is less than minval for field " +fieldname);
				else
					return true;
			} else if (minvalue > -Double.MAX_VALUE) 
				return true;
		}
		throw new JsonMappingException("Invalid value, minval=" + value 
				+ " specified for field " + fieldname);
	}

	public void setAlphanumeric(boolean alphanumeric) {
		this.alphanumeric = alphanumeric;
	}

	public void setConfirmationRequired(boolean confirmationRequired) {
		this.confirmationRequired = confirmationRequired;
	}

	public void setDate(boolean date) {
		this.date = date;
	}

	public void setDigit(boolean digit) {
		this.digit = digit;
	}

	public void setEmail(boolean email) {
		this.email = email;
	}

	/**
	 * The check runs before any assignment, so a rejected value leaves both the old maxlen and its
	 * flag unchanged. Null clears the bound and sets the flag to true.
	 */
	public void setMaxlen(String maxlength) throws Exception {
		validMaxLength = isValidMaxLength("maxlen",maxlength);
		this.maxlen = maxlength;
	}

	public void setMaxval(String maxvalue) throws Exception {
		validateMaxValue = isValidMaxValue("maxval",maxvalue);
		this.maxval = maxvalue;
	}

	public void setMinlen(String minlength) throws Exception {
		validMinLength = isValidMinLength("minlen",minlength);
		this.minlen = minlength;
	}

	public void setMinval(String minvalue) throws Exception {
		validateMinValue =  isValidMinValue("minval",minvalue);
		this.minval = minvalue;
	}

	public void setNumber(boolean number) {
		this.number = number;
	}

	public void setPassword(boolean password) {
		this.password = password;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setUrl(boolean url) {
		this.url = url;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("JsonBean [required=");
		builder.append(required);
		builder.append(", minlen=");
		builder.append(minlen);
		builder.append(", maxlen=");
		builder.append(maxlen);
		builder.append(", minval=");
		builder.append(minval);
		builder.append(", maxval=");
		builder.append(maxval);
		builder.append(", alphanumeric=");
		builder.append(alphanumeric);
		builder.append(", digit=");
		builder.append(digit);
		builder.append(", number=");
		builder.append(number);
		builder.append(", email=");
		builder.append(email);
		builder.append(", confirmationRequired=");
		builder.append(confirmationRequired);
		builder.append(", password=");
		builder.append(password);
		builder.append(", url=");
		builder.append(url);
		builder.append(", date=");
		builder.append(date);
		builder.append(", validMinLength=");
		builder.append(validMinLength);
		builder.append(", validMaxLength=");
		builder.append(validMaxLength);
		builder.append(", validateMinValue=");
		builder.append(validateMinValue);
		builder.append(", validateMaxValue=");
		builder.append(validateMaxValue);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Passes a null locale on to the MessageSource.
	 */
	public String validate(String fieldname,String value, MessageSource messageSource) {
		return validate(fieldname,value,messageSource,null);
	}
	/**
	 * Blank values (null, empty or whitespace) skip every rule and fail only when required is set.
	 * Non-blank values go through regex, min and max length, then min and max value, then at most
	 * one type check. Example: with minlen "3", the value "ab" yields the field name, a colon, the
	 * length.less.than message and " 3.".
	 */
	public String validate(String fieldname,String value, MessageSource messageSource,Locale locale) {
		String validationResult = "";
		if(StringUtils.isNotBlank(value)){
		if(!validateRegex(value)){
			validationResult = fieldname + ":" +messageSource.getMessage("connector.invalid.value", null,locale);
		}
		else if (!validateMinLength(value)) {
			validationResult = fieldname + ":" +messageSource.getMessage("connector.length.less.than", null,locale) + " " + minlen+".";
		} else if (!validateMaxLength(value)) {
			validationResult = fieldname + ":" +messageSource.getMessage("connector.length.more.than", null,locale) + " " + maxlen+".";
		} else if (!validateMinValue(value)) {
			// Reached when minval is set and the value is below it or is not a number at all, so
			// non-numeric text gets this message before the number flag is looked at.
			validationResult = fieldname + ":" +messageSource.getMessage("connector.value.less.than", null,locale) + " " + minval+".";
		} else if (!validateMaxValue(value)) {
			validationResult = fieldname + ":" +messageSource.getMessage("connector.value.greater.than", null,locale) + " " + maxval+".";
		} else if (number) {
			if (!validNumber(value)) {
				validationResult = fieldname + ":" +messageSource.getMessage("connector.not.number", null,locale) + ".";
			}
		} else if (digit) {
			if ( !validDigits(value)) {
				validationResult = fieldname + ":" +messageSource.getMessage("connector.can.have.only.digits", null,locale) + ".";
			}
		} else if (email) {
			if (!validEmail(value)) {
				validationResult = fieldname + ":" +messageSource.getMessage("connector.please.enter.valid.email", null,locale) + ".";
			}
		}else if(url){
			if (!validUrl(value)) {
				validationResult = fieldname + ":" +messageSource.getMessage("connector.please.enter.valid.url", null,locale) + ".";
			}
		}else if (date) {
			if (!validDate(value)) {
				validationResult = fieldname + ":" +messageSource.getMessage("connector.please.enter.valid.date", null,locale) + ".";
			}
		}}else if(required){
			// Here the field name is a message argument rather than a colon prefix.
			validationResult = messageSource.getMessage("connector.is.mandatory", new Object[]{fieldname}, locale)+".";
		}
		
		return StringUtils.isNotBlank(validationResult) ? validationResult : SUCCESS;
	}

	/**
	 * Length is String.length, counted in UTF-16 code units, and the bound is inclusive.
	 */
	private boolean validateMaxLength(String str) {
		if(maxlen==null)
			return true;
		if(validMaxLength){
			int maxlength = IntegerValidator.getInstance().validate(maxlen);
			return str.length() <= maxlength;
		}
		return true;
	}

	/**
	 * Non-numeric text fails. maxValue is true when the parsed value is at most maxval.
	 */
	private boolean validateMaxValue(String str) {
		if(maxval==null)
			return true;
		if(validateMaxValue){
		Double maxvalue = DoubleValidator.getInstance().validate(str);
		return maxvalue != null &&
			DoubleValidator.getInstance().maxValue(maxvalue, DoubleValidator.getInstance().validate(maxval));
		}
		return true;
	}

	private boolean validateMinLength(String str) {
		if(minlen==null)
			return true;
		if (validMinLength) {
			int minlength = IntegerValidator.getInstance().validate(minlen);
			return str.length() >= minlength;
		}
		return true;
	}

	/**
	 * minValue is true when the parsed value is at least minval; with minval "0", "0" passes and
	 * "-0.5" fails.
	 */
	private boolean validateMinValue(String str) {
		if(minval==null)
			return true;
		if(validateMinValue){
		Double minvalue =  DoubleValidator.getInstance().validate(str);
		return minvalue != null &&
			DoubleValidator.getInstance().minValue(minvalue, DoubleValidator.getInstance().validate(minval));
		}
		return true;
	}

	private boolean validDate(String value) {
		return DateValidator.getInstance().validate(value) != null;
	}

	/**
	 * Whole-string match of an optional minus followed by digits, so "-42" passes and "4.2" or
	 * "+4" fail.
	 */
	private boolean validDigits(String digits) {	
		return Pattern.matches("^[-]?[0-9]+", digits);
	}

	private boolean validEmail(String email) {
		return EmailValidator.getInstance().isValid(email);
	}

	boolean validInteger(String fieldname, String value) throws Exception {
		return IntegerValidator.getInstance().validate(value) != null;
	}

		
	boolean validNumber(String number) {
		return DoubleValidator.getInstance().validate(number) != null;
	}

	/**
	 * String.matches anchors the pattern to the whole value. A malformed regex throws
	 * PatternSyntaxException here, during validate, not when it is set.
	 */
	private boolean validateRegex(String value){
		if(regex==null)
			return true;
		
				return value.matches(regex);
		
		 }
	
	boolean validUrl(String url) {
		String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+((\\.([A-Za-z/]{2,5}))|(:([0-9]{2,4})))[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
		
		return UrlValidator.getInstance().isValid(url) || url.matches(urlPattern);
	}
	
}
