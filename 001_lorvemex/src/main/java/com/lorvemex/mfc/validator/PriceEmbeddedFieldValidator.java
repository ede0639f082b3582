/*
 * Parses and validates 13-character price-embedded codes. parse pads or trims the input to 13
 * characters. Only for codes starting "02", it checks index 6 against a weighted sum of digits 7
 * to 11 before setting the product code and price. validate turns a parsed object back into its
 * parse string for the inherited length check.
 */
package com.lorvemex.mfc.validator;

import com.lorvemex.core.entities.IBrokenRule;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.core.validators.IFieldValidationData;
import com.lorvemex.coreUI.format.DataParseException;

/**
 * @see com.lorvemex.mfc.validator.IPriceEmbeddedFieldValidator
 * 
 * 
 */
public class PriceEmbeddedFieldValidator extends BaseEANFieldValidator implements IPriceEmbeddedFieldValidator
{
	/**
	 * Length used by the inherited check; parse pads 12-character input up to it.
	 */
	private static final int CODE_LENGTH = 13;

	/**
	 * @see com.lorvemex.mfc.validator.IPriceEmbeddedFieldValidator#validate(java.lang.String, java.lang.Object,
	 *      com.lorvemex.core.validators.IFieldValidationData)
	 */
	@Override
	public IBrokenRule validate(String fieldName, Object data, IFieldValidationData format)
	{
		if(data instanceof IPriceEmbeddedFieldData)
		{
			// Validation runs on the stored source text, not on the parsed product code and price.
			data = ((IPriceEmbeddedFieldData)data).getParseString();
		}
		return super.validate(fieldName, data, format,CODE_LENGTH);
	}

	/**
	 * Parses a price embedded code into its product code and price.
	 */
	public Object parse(String source, IFieldValidationData validationData) throws DataParseException
	{

		IPriceEmbeddedFieldData priceEmbeddedFieldData = new PriceEmbeddedFieldData();

		String embeddedData = null;
		String workSource = source;

		if(workSource != null)
		{
			// A 12-character code gains a leading '0'. A 14-character code drops its first
			// character only if that is '0'. Other lengths pass through unchanged.
			switch(workSource.length())
			{
				case 12:
					workSource = '0' + workSource;
					break;
				case 14:
					if('0' == workSource.charAt(0))
						workSource = workSource.substring(1);
			}
		}

		if(workSource != null)
		{
			try
			{
				priceEmbeddedFieldData.setParseString(source);
				if(workSource.startsWith("02"))
				{
					// Verify the price check digit at position 6 against the five price digits at positions 7 to 11.
					{

						int value = 0;
						// Characters 7 to 11 must be digits and the code at least 12 long,
						// otherwise a DataParseException is thrown.
						for(int pointer = 7; pointer < 12; pointer++)
						{
							int work = Integer.parseInt(workSource.substring(pointer, pointer + 1));
							switch(pointer)
							{
								case 7:
								case 10:
									work *= 5;
									// The digit is multiplied by 5 and the two digits of the
									// result are added: 3 gives 15, adding 6.
									value += (work / 10) + work % 10;
									break;
								case 8:
								case 11:
									work *= 2;
									if(work > 9)
									{
										work %= 10;
										if(work == 0)
											work = 10;
										// Doubles above 9 keep the units digit minus one, with 0
										// counted as 10: 7 gives 14, then 4, then 3; 5 gives 10,
										// then 10, then 9.
										work--;
									}
									value += work;
									break;
								case 9:
								{
									int stored = work;
									work = work * 5 % 10;
									if(stored > 1)
									{
										if(work == 0)
											work = 10;
										// Digit 4 gives 20 % 10 = 0, raised to 10, minus 2 for 8;
										// digits 0 and 1 just keep digit times 5 mod 10.
										work -= stored / 2;
									}
									value += work;
									break;
								}
								default:
									break;
							}
						}

						value %= 10;
						// Takes the complement of the sum's last digit: a total of 23 becomes 3,
						// then 7, which indexes the table.
						value = (10 - value) % 10;
						int[] values =
						{ 0, 9, 7, 5, 3, 1, 8, 6, 4, 2 };
						if(!workSource.substring(6, 7).equals(String.valueOf(values[value])))
							throw new DataParseException("InvalidNumber", "INVALID_NUMBER");
					}

					priceEmbeddedFieldData.setProductCode(StringUtils.stripLeadingZeros((workSource.substring(2, 6))));
					embeddedData = workSource.substring(7, 12);
				}

				try
				{
					// For codes not starting "02" embeddedData stays null, so no price is set.
					if(StringUtils.notEmpty(embeddedData))
					{
						priceEmbeddedFieldData.setPrice(Long.parseLong(embeddedData));
					}
				}
				catch(NumberFormatException e)
				{
					throw new DataParseException(e, "InvalidNumber", "INVALID_NUMBER");
				}
				return priceEmbeddedFieldData;
			}
			catch(PropertyValidationException e)
			{
				throw new DataParseException(e, "InvalidNumber", "INVALID_NUMBER");
			}
			catch(NumberFormatException e)
			{
				throw new DataParseException(e, "InvalidNumber", "INVALID_NUMBER");
			}
			catch(IndexOutOfBoundsException e)
			{
				throw new DataParseException(e, "InvalidNumber", "INVALID_NUMBER");
			}
		}
		return null;
	}

}
