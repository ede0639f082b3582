package com.lorvemex.mfc.menu.actions;

import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.mfc.menu.IMenuElement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper to resolve menu element visibility expression with its data set
 */
public final class MenuElementVisibilityHelper {


    /**
     * Private constructor to prevent instantiating
     */
    private MenuElementVisibilityHelper() {
        //empty private constructor
    }


    private static final Logger logger = Logger.getLogger(MenuElementVisibilityHelper.class.getName());

    /**
     * Resolve menu element visibility expression, that may contain references to variables in the input data,
     * which has to be resolved and replaced in the visibility expression.
     * Variable references should start with two dollar signs, with word characters following. e.g. $$VariableName
     * @param element The menu element
     * @param data The data
     * @return The visibility expression with variable references resolved
     */
    public static String resolveVisibilityExpression(final IMenuElement element, final IApplicationProcessData data) {
        String visibilityExpr = element.getVisibilityExpression();
        // The expression is returned unchanged when it is empty, has no "$$", or there is no data.
        if (StringUtils.notEmpty(visibilityExpr) && visibilityExpr.contains("$$") && data != null) {
            try {
                // pattern matching the variable reference in the expression - starting with $$ and followed by
                // one or more word characters
                Pattern pattern = Pattern.compile("\\$\\$\\w+");
                Matcher matcher = pattern.matcher(visibilityExpr);
                StringBuilder output = new StringBuilder();
                int lastIndex = 0;
                while (matcher.find()) {
                    output.append(visibilityExpr, lastIndex, matcher.start())
                            //replacing the matched found with the data set of the process input data,
                            //matching the same name as the variable reference is in the visibility expression
                            .append((Object) data.getDataWithShortName(matcher.group().substring(2)));
                    lastIndex = matcher.end();
                }
                // This copies any text after the last variable reference.
                if (lastIndex < visibilityExpr.length()) {
                    output.append(visibilityExpr, lastIndex, visibilityExpr.length());
                }
                visibilityExpr = output.toString();
            } catch (Exception e) {
                logger.log(1000, String.format(
                        "Failed to resolve the visibility expression for menu element: %s. %s",
                        element.getElementId(), e.toString()));
                // On any failure the element is hidden, instead of being evaluated with unresolved
                // references.
                visibilityExpr = "#{false}";//hide the menu element using the false constant
            }
        }
        return visibilityExpr;
    }

}
