/*
 * Measures latency to servers and writes it into each DataCountry's delayTime. The same objects
 * are returned. getSpeedLong parses the output of the system ping, ping times
 * InetAddress.isReachable, and pingAll runs getSpeedLong for every server in a list.
 */
package com.am.privatevpn.utils

import com.am.privatevpn.data.DataCountry
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object PingSpeed {
    private var timeSpeed = ""
    fun getSpeedLong(server: DataCountry): DataCountry {
        try {
            // The -c 1 option sends one packet, and -w 4 ends ping after 4 seconds whether or not
            // a reply arrives.
            val process = ProcessBuilder()
                .command(
                    "ping",
                    "-c",
                    "1",
                    "-w",
                    "4",
                    server.ip
                ).start()
            val input = process.inputStream
            val reader = BufferedReader(InputStreamReader(input))
            for (l in reader.lineSequence()) {
                Tools.logi("reader l : $l")
                if (l.contains("100% packet")) {
                    server.delayTime = 1000
                    break
                }
                if (l.contains("min/avg/max/mdev")){
                    // For the line "rtt min/avg/max/mdev = 10.1/12.5/15.0/0.2 ms", the text after
                    // the = splits on / into [" 10.1", "12.5", ...], so the average is "12.5",
                    // which becomes 12.
                    val average = l.split("=")[1].split("/")[1]
                    server.delayTime = average.toFloat().toLong()
                    Tools.logi("average: $average")
                    if (server.delayTime > 1000) {
                        server.delayTime = 1000
                    }
                }

            }

            reader.close()
            val returnVal = process.waitFor()
            println("exitValue = $returnVal")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return server

    }
    suspend fun ping(server: DataCountry): DataCountry {
        // A host that cannot be resolved throws here, outside the try block, so the exception
        // reaches the caller.
        val inetAddress = InetAddress.getByName(server.ip)
        val startTime = System.currentTimeMillis()
        val reachable = try {
            inetAddress.isReachable(1000)
        } catch (e: Exception) {
            false
        }
        val endTime = System.currentTimeMillis()
        // An unreachable host gives -1 here, while getSpeedLong caps a failed ping at 1000.
        server.delayTime = if (reachable) {
            endTime - startTime
        } else {
            -1
        }
        return server
    }
    suspend fun pingAll(servers: List<DataCountry>?) = coroutineScope {
        servers?.map {
            // Each async block inherits the caller's dispatcher, and getSpeedLong blocks its
            // thread, so the pings overlap only on a dispatcher with several threads. A null list
            // returns null.
            async {
                getSpeedLong(it)
            }
        }?.awaitAll()
    }
}
