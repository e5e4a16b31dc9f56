/*
 * Turns a JSON validation spec into flat strings for display or form use by reading it into a
 * JsonBean and walking that bean's properties through reflection. Properties whose boolean value
 * is true are appended to classValidations by name, while string values that parse as an integer
 * or double, or the value of a property named regex, are appended to validations as name=value
 * pairs, each entry followed by a space. Blank input leaves the defaults, and parsing or
 * reflection errors are logged and keep whatever was gathered up to that point.
 */
package com.galvedex.model;

import com.galvedex.utils.JSONUtils;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.DoubleValidator;
import org.apache.commons.validator.routines.IntegerValidator;
import org.apache.log4j.Logger;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.annotate.JsonProperty;
import org.springframework.beans.BeanUtils;

@JsonAutoDetect(JsonMethod.ALL)
public class Validations {

	@JsonProperty
	private boolean required;

	@JsonProperty
	private String classValidations = "";

	@JsonProperty
	private String validations = "";

	public Validations(String validationJson) {

		if (StringUtils.isNotBlank(validationJson)) {

			try {

				JsonBean jsonObject = JSONUtils.fromJSONString(
						validationJson, JsonBean.class);

				// Descriptors come from the JsonBean class, so each property it exposes is read
				// from the parsed object.
				PropertyDescriptor[] pd = BeanUtils
						.getPropertyDescriptors(JsonBean.class);

				this.required = jsonObject.isRequired();

				for (PropertyDescriptor propertyDescriptor : pd) {
					String propertyname = propertyDescriptor.getName();

					// Skips the class property that every bean exposes through getClass.
					if (!Class.class.equals(propertyDescriptor.getPropertyType())) {

						Object value = PropertyUtils.getProperty(jsonObject, propertyname);

						if (value != null) {

							// Only primitive boolean properties that are true count, so two true
							// flags named a and b give "a b ".
							if ((propertyDescriptor.getPropertyType()
									.equals(boolean.class))
									&& ((Boolean) value)) {

								this.classValidations += propertyname + " ";

							} else if ((value instanceof String)) {

								// A string survives only if it is numeric or is the regex, so
								// maxLength "10" gives "maxLength=10 " while a non-numeric string
								// under another name is dropped.
								if ((IntegerValidator.getInstance()
										.validate((String) value) != null
										|| (DoubleValidator.getInstance()
												.validate((String) value) != null) || ("regex"
										.equals(propertyname)))) {

									this.validations += propertyname + "="	+ value + " ";
								}

							}

						}

					}

				}

			}

			catch (Exception e) {
				// Entries appended before the failure remain in classValidations and validations.
				Logger.getLogger(getClass()).error("Json string is malforrmed..", e);
			}

		}

	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getClassValidations() {
		return classValidations;
	}

	public void setClassValidations(String classValidations) {
		this.classValidations = classValidations;
	}

	public void setValidations(String validations) {
		this.validations = validations;
	}

	public String getValidations() {
		return validations;
	}

}
