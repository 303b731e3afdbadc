<!DOCTYPE html>
<!-- Stand-in: a raldeno list page (UK), with only what FarListPage reads. Item pages exist under /jp/ alone. -->
<html lang="en"><head><meta charset="utf-8"><title>Sale | raldeno</title></head>
<body>
<div role="dialog" tabindex="0" id="ad" style="position:fixed;top:0;left:0;right:0;background:#fff;border:1px solid #000;padding:8px"><p>新規登録で次回のお買い物が10%オフ</p><button data-tstid="btnClose" onclick="document.getElementById('ad').style.display='none'">閉じる</button></div>
<main id="content">
<h1>Women's sale</h1>
<div data-test="productArea">
<ul>
<li data-test="productCard"><a href="/uk/shopping/women/acne-studios-wool-coat-item-18000001.aspx?storeid=9001">Acne Studios wool coat</a></li>
<li data-test="productCard"><a href="/uk/shopping/women/sample-atelier-silk-scarf-item-18000002.aspx?storeid=9002">Sample Atelier silk scarf</a></li>
<li data-test="productCard"><a href="/uk/shopping/women/acne-studios-denim-shirt-item-18000003.aspx?storeid=9001">Acne Studios denim shirt</a></li>
<li data-test="productCard"><a href="/uk/shopping/women/sample-atelier-silk-tie-item-18000004.aspx?storeid=9002">Sample Atelier silk tie</a></li>
</ul>
</div>
</main>
</body></html>
