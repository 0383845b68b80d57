/*
 * Rewrites traffic in both directions. A POST body is read as text, encrypted with
 * TransportCipher, Base64-encoded and resent with its original content type. A successful response
 * body is fully buffered, decrypted, turned back into text and served as text/json. Requests with
 * other methods and unsuccessful responses pass through unmodified.
 */
package com.am.privatevpn.network

import com.am.privatevpn.utils.TransportCipher
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import kotlin.text.Charsets

// Encodes outgoing POST bodies and decodes the bodies of successful responses.
class DecodeInterceptorImpl() : DecodeInterceptor() {
    override fun intercept(chain: Interceptor.Chain): Response {

        var request = chain.request()
        val orgRequestBody = request.body
        // Requests with other methods are sent unchanged, even when they carry a body.
        if (orgRequestBody != null && request.method == "POST") {
            val buffer = Buffer()
            orgRequestBody.writeTo(buffer)
            val charset = Charsets.UTF_8
            val contentType = orgRequestBody.contentType()
            // Reads with the body's declared charset, or with UTF-8 when there is no content type.
            val requestContent = buffer.readString(
                if (contentType != null) contentType.charset(charset)!! else charset
            )

            // The text is re-encoded as UTF-8 before encryption, whatever charset it was read in.
            val encode = TransportCipher.toBase64(TransportCipher.encrypt(requestContent.toByteArray(charset)))
            val requestBody: RequestBody = encode.toRequestBody(contentType)
            request =
                request.newBuilder().post(requestBody).build()
        }

        var response = chain.proceed(request)
        if (response.isSuccessful) {
            val responseBody = response.body

            val source = responseBody?.source()
            // Asking for Long.MAX_VALUE bytes loads the whole body into the source buffer, so it
            // can be read in one go.
            source!!.request(Long.MAX_VALUE)
            val buffer = source.buffer
            // Reading from a clone leaves the original buffer unconsumed.
            val copy = buffer.clone()
            val byteArray = copy.readByteArray()
            val decodeByteArray = TransportCipher.decrypt(byteArray)

            val decodeStr = TransportCipher.toText(decodeByteArray)

            // The decoded body replaces the original, so Gson later parses plain text.
            val body: ResponseBody = decodeStr.toResponseBody("text/json".toMediaType())
            response = response.newBuilder().body(body).build()
        }

        return response
    }

}
