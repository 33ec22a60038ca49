package com.microsoft.aad.adal4j;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.security.interfaces.RSAPrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds signed JWT client assertions.
 */
final class JwtHelper {

    /**
     * Builds an RS256-signed JWT for the given credential and audience,
     * valid for ten minutes from now.
     *
     * @param credential {@link AsymmetricKeyCredential} credential.
     * @param jwtAudience The audience this JWT token is targeted to.
     * @return {@link ClientAssertion} holding the serialized signed JWT.
     */
    static ClientAssertion buildJwt(final AsymmetricKeyCredential credential, final String jwtAudience)
            throws AuthenticationException {

        if (credential == null) {
            throw new IllegalArgumentException("credential is null");
        }

        final JWTClaimsSet claims = new AdalJWTClaimsSet();
        final List<String> audiences = new ArrayList<String>();
        audiences.add(jwtAudience);

        claims.setAudience(audiences);
        // Issuer and subject are both set to the client id.
        claims.setIssuer(credential.getClientId());

        final long currTime = System.currentTimeMillis();
        claims.setNotBeforeTime(new Date(currTime));
        // Valid for 600000 ms, that is 10 minutes, starting at the same instant used for
        // not-before.
        claims.setExpirationTime(new Date(currTime + 600000L));

        claims.setSubject(credential.getClientId());

        SignedJWT signedJWT;
        try {
            final JWSHeader.Builder builder = new JWSHeader.Builder(
                    JWSAlgorithm.RS256);
            final List<Base64> certs = new ArrayList<Base64>();
            // The certificate goes into the x5c header as standard Base64, while the thumbprint
            // below uses Base64URL.
            certs.add(new Base64(credential.getPublicCertificate()));
            builder.x509CertChain(certs);
            builder.x509CertThumbprint(new Base64URL(credential.getPublicCertificateHash()));
            signedJWT = new SignedJWT(builder.build(), claims);

            // A key that is not an RSAPrivateKey fails this cast; the catch below turns it, like
            // any signing error, into an AuthenticationException.
            final RSASSASigner signer = new RSASSASigner(
                    (RSAPrivateKey) credential.getKey());

            signedJWT.sign(signer);
        } catch (final Exception e) {
            throw new AuthenticationException(e);
        }

        return new ClientAssertion(signedJWT.serialize());
    }
}
