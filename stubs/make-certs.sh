#!/usr/bin/env bash
# Makes the key store that the backend replacement (stubs/backend) serves https with, and the trust store
# that the app's JVM is given, for the app's https host names. Run by the build into target/stub-certs.
set -e
dir=$1
[ -f "$dir/truststore.jks" ] && exit 0
keytool -genkeypair -noprompt -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=app.service.example" -ext SAN=dns:app.service.example,dns:app.example,dns:server.example \
    -keystore "$dir/keystore.jks" -storepass changeit -keypass changeit
keytool -exportcert -noprompt -alias stub -keystore "$dir/keystore.jks" -storepass changeit -file "$dir/stub.cer"
keytool -importcert -noprompt -alias stub -file "$dir/stub.cer" -keystore "$dir/truststore.jks" -storepass changeit
