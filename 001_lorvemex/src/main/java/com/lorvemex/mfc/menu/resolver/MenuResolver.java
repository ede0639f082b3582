package com.lorvemex.mfc.menu.resolver;

import com.lorvemex.core.application.process.ApplicationProcessData;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessDataExpression;
import com.lorvemex.core.application.process.IApplicationProcessDataExpressionSource;
import com.lorvemex.core.el.ApplicationProcessELEvaluator;
import com.lorvemex.core.el.ELUtils;
import com.lorvemex.core.el.IApplicationProcessELEvaluator;
import com.lorvemex.core.entities.PropertyValidationException;
import com.lorvemex.core.localisation.MessageResources;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.format.DataFormatterFunctionMapper;
import com.lorvemex.coreUI.pageDefinition.IButtonElement;
import com.lorvemex.coreUI.processes.UIProcessContext;
import com.lorvemex.coreUI.prompts.IPrompt;
import com.lorvemex.coreUI.prompts.IPromptView;
import com.lorvemex.coreUI.views.ViewException;
import com.lorvemex.mfc.menu.IButtonMenuFolderItem;
import com.lorvemex.mfc.menu.IButtonMenuItem;
import com.lorvemex.mfc.menu.IEventMenuItem;
import com.lorvemex.mfc.menu.IMenuButton;
import com.lorvemex.mfc.menu.IMenuElement;
import com.lorvemex.mfc.menu.IMenuFolder;
import com.lorvemex.mfc.menu.IMenuKey;
import com.lorvemex.mfc.menu.actions.MenuElementVisibilityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Used to substitute all Unified Expression Language values on menus and
 * retrieve the messages from the resource bundles.
 */
public class MenuResolver
{

	/** The logger. */
	private static final Logger logger = Logger.getLogger(MenuResolver.class.getName());

	/** The prompt view. */
	private IPromptView promptView = null;

	/** The evaluator. */
	private IApplicationProcessELEvaluator evaluator = null;

	/** The default message base. */
	private String defaultMessageBase = null;

	/** The second default message base. */
	private String secondDefaultMessageBase = null;

	/** The locale. */
	private Locale locale = null;

	/**
	 * Add the current input data to the evaluator.
	 * 
	 * @param data
	 *        The data.
	 */
	public void addInputData(IApplicationProcessData data)
	{
		evaluator.addInputData(data);
	}

	/**
	 * Instantiates a new menu resolver.
	 * 
	 * @param promptView
	 *        The prompt view currently being rendered.
	 * @param prompt
	 *        The prompt being rendered.
	 */
	public MenuResolver(IPromptView promptView, IPrompt prompt)
	{
		// The UI process context is made before the evaluator exists. Process data goes in first,
		// then the prompt's input data.
		super();

		this.promptView = promptView;
		UIProcessContext.makeContext(promptView.getProcessRunner(), promptView.getPrivilegeManager());

		evaluator = new ApplicationProcessELEvaluator();

		try
		{
			addInputData(promptView.getProcessData());

			if (prompt != null)
			{
				addInputData(prompt.getInputData());
			}
		}
		catch (ViewException e)
		{
			// After a ViewException the resolver is still built, with whatever data was added
			// before the failure.
			logger.log(1000, "Failed to add input data to evaluator.", e);
		}

		DataFormatterFunctionMapper.setDataFormatter(evaluator.getContext(), promptView.getDataFormatter());
	}

	/**
	 * Instantiates a new menu resolver.
	 * 
	 * @param promptView
	 *        The prompt view currently being rendered.
	 * @param prompt
	 *        The prompt being rendered.
	 * @param defaultMessageBase
	 *        The default message base to use when one cannot be found.
	 * @param secondDefaultMessageBase
	 *        The second default message base to use when one cannot be found in
	 *        the previous base.
	 * @param locale
	 *        The user locale.
	 */
	public MenuResolver(IPromptView promptView, IPrompt prompt, String defaultMessageBase,
		String secondDefaultMessageBase, Locale locale)
	{
		// The extra settings are applied after the base constructor has already filled the
		// evaluator.
		this(promptView, prompt);

		this.defaultMessageBase = defaultMessageBase;
		this.secondDefaultMessageBase = secondDefaultMessageBase;
		this.locale = locale;
	}

	/**
	 * Instantiates a new menu resolver.
	 * 
	 * @param promptView
	 *        The prompt view currently being rendered.
	 * @param prompt
	 *        The prompt being rendered.
	 * @param defaultMessageBase
	 *        The default message base to use when one cannot be found.
	 * @param secondDefaultMessageBase
	 *        The second default message base to use when one cannot be found in
	 *        the previous base.
	 * @param locale
	 *        The user locale.
	 * @param eval
	 *        The evaluator to use.
	 */
	public MenuResolver(IPromptView promptView, IPrompt prompt, String defaultMessageBase,
		String secondDefaultMessageBase, Locale locale, IApplicationProcessELEvaluator eval)
	{
		// This replaces the evaluator filled by the base constructor. The input data and data
		// formatter added there do not reach eval.
		this(promptView, prompt);
		evaluator = eval;
		this.defaultMessageBase = defaultMessageBase;
		this.secondDefaultMessageBase = secondDefaultMessageBase;
		this.locale = locale;
	}

	/**
	 * Resolve menu.
	 * 
	 * @param folder
	 *        The folder to resolve.
	 */
	public void resolveMenu(IMenuFolder folder, Set<IMenuKey> menuLinks)
	{
		// Iterates over a copy, so changes to the folder's own list during resolution don't affect
		// this loop.
		List<IMenuElement> submenuList = new ArrayList<IMenuElement>();
		submenuList.addAll(folder.getSubMenuList());

		for (IMenuElement element : submenuList)
		{
			try
			{
				if (element instanceof IButtonMenuItem)
				{
					IButtonMenuItem buttonLink = (IButtonMenuItem) element;
					if (buttonLink != null && buttonLink.getLinkedMenuKey() != null)
					{
						// The same set is passed down through every level, so it collects the
						// linked keys of the whole tree.
						menuLinks.add(buttonLink.getLinkedMenuKey());
					}
				}
				else if (element instanceof IButtonMenuFolderItem)
				{
					IButtonMenuFolderItem buttonLink = (IButtonMenuFolderItem) element;
					if (buttonLink != null && buttonLink.getLinkedMenuKey() != null)
					{
						menuLinks.add(buttonLink.getLinkedMenuKey());
					}
				}

				setMenuItem(element, menuLinks);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				logger.log(1000, "Error setting menu item. Id:" + element.getElementId()
					+ " Position:" + element.getPosition(), t);
			}
		}
	}

	/**
	 * Gets the message.
	 * 
	 * @param messageBase
	 *        the message base.
	 * @param messageId
	 *        the message id.
	 * 
	 * @return the message.
	 */
	private String getMessage(String messageBase, String messageId, String value)
	{
		// Order of lookup: expression value, then message id with base, then
		// MessageResources.getMessage on the raw value.
		String result = null;
		
		// A value starting with "${" is evaluated even when ELUtils.isExpression rejects it.
		if (ELUtils.isExpression(value) || (value != null && value.startsWith("${")))
		{
			result = evaluateVariableOrExpression(value);
		}
		else
		{

			if (StringUtils.notEmpty(messageBase) || StringUtils.notEmpty(messageId))
			{
				messageBase = evaluateVariableOrExpression(messageBase);
				messageId = evaluateVariableOrExpression(messageId);

				if (StringUtils.notEmpty(messageId))
				{
					// Only this branch uses the constructor's locale. The other always uses the
					// prompt view's user locale.
					if (StringUtils.notEmpty(defaultMessageBase) || StringUtils.notEmpty(secondDefaultMessageBase))
					{
						Locale messageLocale = locale != null ? locale : promptView.getUserLocale();
						result = MessageResources.getLocalizedMessage(messageBase, messageLocale, messageId, null,
							defaultMessageBase, secondDefaultMessageBase, evaluator);
					}
					else
					{
						result = MessageResources.getLocalizedMessage(messageBase, promptView.getUserLocale(), messageId);
					}
				}
			}
		}

		// Also reached when an expression evaluates to null or the id resolves to empty.
		if (result == null)
		{
			result = MessageResources.getMessage(value, evaluator);
		}

		return result;
	}

	/**
	 * Sets the menu item.
	 * 
	 * @param menuItem
	 *        The menu item to adapt to the locale.
	 */
	private void setMenuItem(IMenuElement menuItem, Set<IMenuKey> menuLinks)
	{
		// Results are written back into the element, so evaluated values replace the expressions
		// they came from.
		Boolean visible = false;
		String actionCommand = null;
		String data = null;
		String backgroundColour = null;
		String foregroundColour = null;
		String image = null;
		String pressedImage = null;
		String hoverImage = null;
		String style = null;
		String styleClass = null;
		boolean enable = true;
		String enableExpresion = null;

		String label = getMessage(menuItem.getMessageBase(), menuItem.getMessageId(), menuItem.getLabel());

		try
		{
			menuItem.setLabel(label);
			menuItem.setMessageBase(menuItem.getMessageBase());
			menuItem.setMessageId(menuItem.getMessageId());

			image = menuItem.getImageUrl();
			if (ELUtils.isExpression(image))
			{
				image = evaluateVariableOrExpression(image);
				menuItem.setImageUrl(image);
			}

			if (menuItem instanceof IButtonElement)
			{
				IButtonElement buttonElement = (IButtonElement) menuItem;

				visible = buttonElement.isVisible();
				// The button's current visible flag is the default. Clearing the expression
				// afterwards leaves only the flag to decide visibility.
				visible = checkBooleanExpression(evaluateMenuDataForVisiblity(menuItem), visible);
				buttonElement.setVisible(visible);
				buttonElement.setVisibilityExpression(null);

				actionCommand = evaluateVariableOrExpression(buttonElement.getValue());
				buttonElement.setValue(actionCommand);

				if (StringUtils.notEmpty(buttonElement.getDataExpression()))
				{
					data = evaluateVariableOrExpression(buttonElement.getDataExpression().getExpression());
					buttonElement.getDataExpression().setExpression(data);
				}

				backgroundColour = buttonElement.getBackgroundColour();
				if (ELUtils.isExpression(backgroundColour))
				{
					backgroundColour = evaluateVariableOrExpression(backgroundColour);
					buttonElement.setBackgroundColour(backgroundColour);
				}

				foregroundColour = buttonElement.getColour();
				if (ELUtils.isExpression(foregroundColour))
				{
					foregroundColour = evaluateVariableOrExpression(foregroundColour);
					buttonElement.setColour(foregroundColour);
				}

				image = buttonElement.getImageURL();
				if (ELUtils.isExpression(image))
				{
					image = evaluateVariableOrExpression(image);
					buttonElement.setImageURL(image);
				}

				pressedImage = buttonElement.getPressedImageURL();
				if (ELUtils.isExpression(pressedImage))
				{
					pressedImage = evaluateVariableOrExpression(pressedImage);
					buttonElement.setPressedImageURL(pressedImage);
				}

				hoverImage = buttonElement.getHoverImageURL();
				if (ELUtils.isExpression(hoverImage))
				{
					hoverImage = evaluateVariableOrExpression(hoverImage);
					buttonElement.setHoverImageURL(hoverImage);
				}

				style = buttonElement.getStyle();
				if (ELUtils.isExpression(style))
				{
					style = evaluateVariableOrExpression(style);
					buttonElement.setStyle(style);
				}

				styleClass = buttonElement.getStyleClass();
				if (ELUtils.isExpression(styleClass))
				{
					styleClass = evaluateVariableOrExpression(styleClass);
					buttonElement.setStyleClass(styleClass);
				}
			}
			else if (menuItem instanceof IMenuButton)
			{
				IMenuButton menuButton = (IMenuButton) menuItem;

				// Defaults to visible, and the result is stored as the literal "true" or "false".
				visible = checkBooleanExpression(evaluateMenuDataForVisiblity(menuItem), true);
				menuButton.setVisibilityExpression(String.valueOf(visible));

				backgroundColour = menuButton.getBackgroundColour();
				if (ELUtils.isExpression(backgroundColour))
				{
					backgroundColour = evaluateVariableOrExpression(backgroundColour);
					menuButton.setBackgroundColour(backgroundColour);
				}

				foregroundColour = menuButton.getForegroundColour();
				if (ELUtils.isExpression(foregroundColour))
				{
					foregroundColour = evaluateVariableOrExpression(foregroundColour);
					menuButton.setForegroundColour(foregroundColour);
				}

				pressedImage = menuButton.getPressedImageUrl();
				if (ELUtils.isExpression(pressedImage))
				{
					pressedImage = evaluateVariableOrExpression(pressedImage);
					menuButton.setPressedImageUrl(pressedImage);
				}

				style = menuButton.getButtonStyle();
				if (ELUtils.isExpression(style))
				{
					style = evaluateVariableOrExpression(style);
					menuButton.setButtonStyle(style);
				}

				styleClass = menuButton.getStyleClass();
				if (ELUtils.isExpression(styleClass))
				{
					styleClass = evaluateVariableOrExpression(styleClass);
					menuButton.setStyleClass(styleClass);
				}
			}
			else
			{
				visible = checkBooleanExpression(evaluateMenuDataForVisiblity(menuItem), true);
				menuItem.setVisibilityExpression(String.valueOf(visible));
			}

			enableExpresion = menuItem.getEnabledExpression();
			// Enabled defaults to true and is stored back as a literal.
			enable = checkBooleanExpression(enableExpresion, enable);
			menuItem.setEnabledExpression(String.valueOf(enable));

			// The event is used only when no action command came from a button value.
			if (StringUtils.isEmpty(actionCommand) && menuItem instanceof IEventMenuItem)
			{
				IEventMenuItem eventMenuItem = (IEventMenuItem) menuItem;

				actionCommand = evaluateVariableOrExpression(eventMenuItem.getEvent());
				eventMenuItem.setEvent(actionCommand);

				if (StringUtils.notEmpty(eventMenuItem.getDataExpression()))
				{
					data = evaluateVariableOrExpression(eventMenuItem.getDataExpression().getExpression());
					eventMenuItem.getDataExpression().setExpression(data);
				}
			}

			// A PropertyValidationException raised earlier skips the recursion into this folder's
			// children.
			if (menuItem instanceof IMenuFolder)
			{
				resolveMenu((IMenuFolder) menuItem, menuLinks);
			}
		}
		catch (PropertyValidationException e)
		{
			logger.log(1000, "Error setting label on element:" + menuItem.getElementId(), e);
		}
	}

	/**
	 * Check boolean expression.
	 * 
	 * @param expression
	 *        The expression to check
	 * @param defaultValue
	 *        The default value to use.
	 * 
	 * @return The value.
	 */
	private boolean checkBooleanExpression(String expression, boolean defaultValue)
	{
		return ELUtils.resolveBooleanExpression(evaluator, expression, defaultValue);
	}

	/**
	 * Check to see if this is a variable or expression and if so get the proper
	 * value.
	 * 
	 * @param expression
	 *        The expression.
	 * 
	 * @return The string.
	 */
	private String evaluateVariableOrExpression(String expression)
	{
		// The evaluated result is converted to a String before it is returned.
		return StringUtils.toString(evaluator.evaluateVariableOrExpression(expression, String.class.getName()));
	}

	/**
	 * Evaluate variable or expression to type.
	 * 
	 * @param expression
	 *        The expression.
	 * @param type
	 *        The type.
	 * 
	 * @return The string.
	 */
	private String evaluateVariableOrExpressionToType(String expression, String type)
	{
		return StringUtils.toString(evaluator.evaluateVariableOrExpression(expression, type));
	}

	/**
	 * Evaluate menu data for visiblity.
	 * 
	 * @param item
	 *        The item.
	 * 
	 * @return The string.
	 */
	private String evaluateMenuDataForVisiblity(IMenuElement item)
	{
		// Items that are not data expression sources keep their own visibility expression.
		String visibilityExpr = item.getVisibilityExpression();

		if (item instanceof IApplicationProcessDataExpressionSource)
		{
			IApplicationProcessDataExpressionSource dataItem = (IApplicationProcessDataExpressionSource) item;

			IApplicationProcessData menuData = new ApplicationProcessData();

			if (dataItem.getDataExpressions() != null)
			{
				for (IApplicationProcessDataExpression expr : dataItem.getDataExpressions())
				{
					// The result is already a String, so the data item is stored as text whatever
					// interface name is declared.
					Object result = evaluateVariableOrExpressionToType(expr.getExpression(),
						expr.getJavaInterfaceName());

					try
					{
						menuData.setData(expr.getType(), result);
					}
					catch (ApplicationProcessException e)
					{
						// A failed item is logged and skipped, and the remaining items are still
						// set.
						logger.log(800, "Failed to set menu data for '" + item.getName() + "'");
					}
				}
			}

			// The helper resolves visibility against the data built above, not the raw expression.
			visibilityExpr = MenuElementVisibilityHelper.resolveVisibilityExpression(item, menuData);
		}

		return visibilityExpr;
	}
}
