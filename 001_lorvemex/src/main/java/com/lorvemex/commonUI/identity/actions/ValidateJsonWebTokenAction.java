package com.lorvemex.commonUI.identity.actions;

import com.lorvemex.commonUI.CommonUIDataTypes;
import com.lorvemex.core.application.process.ApplicationProcessException;
import com.lorvemex.core.application.process.IApplicationProcessData;
import com.lorvemex.core.application.process.IApplicationProcessOutcome;
import com.lorvemex.core.utilities.Logger;
import com.lorvemex.core.utilities.StringUtils;
import com.lorvemex.coreUI.actions.IUIAction;
import com.lorvemex.coreUI.annotations.Input;
import com.lorvemex.coreUI.annotations.Inputs;
import com.lorvemex.coreUI.annotations.Outcomes;
import com.lorvemex.coreUI.processes.CoreUIOutcomes;

import java.util.Collections;
import java.util.List;

import org.jose4j.json.JsonUtil;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.resolvers.JwksVerificationKeyResolver;
import org.jose4j.lang.JoseException;

/**
 * Checks a JSON Web Token: its signature by a JSON Web Key (a key, or a key set whose key the token's key id names),
 * its expiry and, when a nonce is given, its nonce claim. The outcome is Success for a valid token and Fail for any
 * other.
 */
@Inputs({ @Input(name = "lorvemex.commonUI.JsonWebToken", type = String.class, required = true),
          @Input(name = "lorvemex.commonUI.JsonWebKey", type = String.class, required = true),
          @Input(name = "lorvemex.commonUI.CryptographicNonce", type = String.class) })
@Outcomes({ CoreUIOutcomes.SUCCESS_OUTCOME_NAME, CoreUIOutcomes.FAIL_OUTCOME_NAME })
public class ValidateJsonWebTokenAction implements IUIAction
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ValidateJsonWebTokenAction.class);

    // Clocks of the identity server and of this system may differ by this much.
    private static final int ALLOWED_CLOCK_SKEW_IN_SECONDS = 30;

    /**
     * Check the token.
     *
     * @param inputData
     *            The token, the key and the nonce (optional).
     * @param outputData
     *            Not written.
     * @return Success if the token is valid, Fail otherwise.
     * @throws ApplicationProcessException
     *             If the key cannot be read.
     */
    @Override
    public IApplicationProcessOutcome execute(IApplicationProcessData inputData, IApplicationProcessData outputData)
                    throws ApplicationProcessException
    {
        String token = (String) inputData.get(CommonUIDataTypes.JSON_WEB_TOKEN_DATA);
        String key = (String) inputData.get(CommonUIDataTypes.JSON_WEB_KEY_DATA);
        String nonce = (String) inputData.get(CommonUIDataTypes.CRYPTOGRAPHIC_NONCE_DATA);
        JwtConsumer consumer = new JwtConsumerBuilder().setRequireExpirationTime()
                        .setAllowedClockSkewInSeconds(ALLOWED_CLOCK_SKEW_IN_SECONDS).setSkipDefaultAudienceValidation()
                        .setVerificationKeyResolver(new JwksVerificationKeyResolver(keys(key))).build();
        try
        {
            JwtClaims claims = consumer.processToClaims(token);
            if (StringUtils.notEmpty(nonce) && !nonce.equals(claims.getClaimValueAsString("nonce")))
            {
                logger.log(800, "The JSON Web Token does not carry the nonce");
                return CoreUIOutcomes.FAIL_OUTCOME;
            }
            return CoreUIOutcomes.SUCCESS_OUTCOME;
        }
        catch (InvalidJwtException e)
        {
            logger.log(800, "The JSON Web Token is not valid: " + e.getMessage());
            return CoreUIOutcomes.FAIL_OUTCOME;
        }
    }

    private static List<JsonWebKey> keys(String json) throws ApplicationProcessException
    {
        try
        {
            if (JsonUtil.parseJson(json).containsKey(JsonWebKeySet.JWK_SET_MEMBER_NAME))
            {
                return new JsonWebKeySet(json).getJsonWebKeys();
            }
            return Collections.singletonList(JsonWebKey.Factory.newJwk(json));
        }
        catch (JoseException | RuntimeException e)
        {
            throw new ApplicationProcessException(e, "The JSON Web Key cannot be read");
        }
    }
}
